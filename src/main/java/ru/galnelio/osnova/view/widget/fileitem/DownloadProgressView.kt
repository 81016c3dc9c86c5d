package ru.galnelio.osnova.view.widget.fileitem

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import ru.galnelio.osnova.databinding.DownloadProgressLayoutBinding

/*
 * Progress view that is shown and hidden with a scale and fade animation
 */
class DownloadProgressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  private val binding = DownloadProgressLayoutBinding.inflate(
    LayoutInflater.from(context), this, true
  )

  /**
   * Set on the first show and never cleared, so the inner bar's progressStarted is assigned only
   * once.
   */
  private var started = false
  private var callback: ((Boolean) -> Unit)? = null
  private var currentAnimator: Animator? = null
  private var animatingVisible = false

  /*
   * Hide progress view (with or without animation)
   */
  fun hide(animated: Boolean = true) {
    if (animated) {
      animate(false)
    } else {
      visibility = View.GONE
    }
  }

  /*
   * Show progress view (with or without animation)
   */
  fun show(animated: Boolean = true) {
    if (!started) {
      started = true
      binding.circularProgress.progressStarted = true
    }

    if (animated) {
      animate(true)
    } else {
      visibility = View.VISIBLE
    }
  }

  init {
    callback?.invoke(started)
  }

  /*
   * Set current progress
   */
  fun setProgress(progress: Float) {
    binding.circularProgress.progress = progress
  }

  private fun animate(visible: Boolean) {
    // A running animation toward the same state goes on; one toward the other state is cancelled.
    if (currentAnimator?.isRunning == true && animatingVisible == visible) return
    currentAnimator?.cancel()
    animatingVisible = visible

    // If view is already visible, don't need to do anything
    if (visible && visibility == View.VISIBLE) {
      return
    }

    // If view is already hidden, don't need to do anything
    if (!visible && visibility == View.GONE) {
      return
    }

    // Scale and alpha each go 0→1 when showing and 1→0 when hiding, over 300 ms.
    val holders = arrayOf(
        PropertyValuesHolder.ofFloat(
            SCALE_X,
            if (visible) 0.0f else 1.0f,
            if (visible) 1.0f else 0.0f
        ),
        PropertyValuesHolder.ofFloat(
            SCALE_Y,
            if (visible) 0.0f else 1.0f,
            if (visible) 1.0f else 0.0f
        ),
        PropertyValuesHolder.ofFloat(
            ALPHA,
            if (visible) 0.0f else 1.0f,
            if (visible) 1.0f else 0.0f
        ))

    currentAnimator = ObjectAnimator.ofPropertyValuesHolder(this, *holders).apply {
      duration = 300L
      interpolator = LinearOutSlowInInterpolator()
      addListener(object : Animator.AnimatorListener {
        // VISIBLE is set only once the animator starts, with scale zeroed first, so the first
        // shown frame is not at full size.
        override fun onAnimationStart(animator: Animator) {
          if (visible) {
            scaleX = 0.0f
            scaleY = 0.0f
            this@DownloadProgressView.visibility = View.VISIBLE
          }
        }

        override fun onAnimationEnd(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
      })
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
        // Scale and alpha are restored to 1 once the view is gone. GONE is applied only after the fade
        // finishes, so the view stays visible during the hide.
        override fun onAnimationEnd(animator: Animator) {
          if (!visible) {
            scaleX = 1.0f
            scaleY = 1.0f
            alpha = 1.0f
            this@DownloadProgressView.visibility = View.GONE
          }
        }
      })
      start()
    }
  }
}
