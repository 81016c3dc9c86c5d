/*
 * Shows short-lived toast views inside this FrameLayout, one after another. `show` turns
 * `Data.message` into text, inflates a toast and adds it at the bottom center. It fades the toast
 * in and at the same moment fades out the toast that was current before. It then posts the new
 * toast's own timed fade-out. Each fade-out removes its view when the animation ends.
 * `currentToast` is the only state that links one call to the next.
 */
package ru.galnelio.osnova.view.widget.notification

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import ru.galnelio.osnova.databinding.WidgetToastBinding
import ru.galnelio.osnova.ktx.dpToPxInt

/**
 * In app toast view.
 *
 * Toasts are shown at the bottom center with 24dp start and end margins.
 */
class InAppToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Message may be a String, a string resource id (Int) or a Throwable; `iconRes` 0 means no
     * icon, and `duration` is in milliseconds before the fade-out starts.
     */
    data class Data(
        val message: Any,
        val iconRes: Int = 0,
        val duration: Long = 3000
    )

    private var currentToast: View? = null
    private var dismissRunnable: Runnable? = null

    fun show(data: Data) {
        // Nothing is shown when the text cannot be resolved: an empty String, an Int that
        // `getString` rejects (the exception is caught), a Throwable whose message is null, or any
        // other type.
        val message = when (val message = data.message) {
            is String -> message.takeIf { it.isNotEmpty() }
            is Int -> runCatching { context.getString(message) }.getOrNull()
            is Throwable -> message.message
            else -> null
        } ?: return

        val toastBinding = WidgetToastBinding.inflate(LayoutInflater.from(context), this, false)
        toastBinding.toastText.text = message

        if (data.iconRes != 0)
            toastBinding.toastImage.setImageDrawable(AppCompatResources.getDrawable(context, data.iconRes))
        else
            toastBinding.toastImage.visibility = View.GONE

        // Read before `currentToast` is replaced below, so the fade-in listener still points at
        // the previous toast.
        val outdatedToast = currentToast

        val newToast = toastBinding.root.also {
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
            lp.marginStart = 24.dpToPxInt(context)
            lp.marginEnd = 24.dpToPxInt(context)
            addView(it, lp)
        }

        // Alpha goes 0 to 1 over 300 ms, and the old toast fades over those same 300 ms, so the
        // two overlap briefly instead of leaving a gap.
        val fadeIn = ObjectAnimator.ofFloat(newToast, View.ALPHA, 0f, 1f)
        fadeIn.duration = 300
        fadeIn.interpolator = AccelerateInterpolator()
        fadeIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                outdatedToast?.fadeOut()
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        fadeIn.start()

        // The fade-out is posted on the new toast view itself; with the default 3000 it starts at
        // 3000 ms and the view is removed at about 3300 ms.
        dismissRunnable = newToast.scheduleFadeOut(data.duration)
        currentToast = newToast
    }

    init {
        // Adds a sample toast only in the layout editor preview; at runtime the container starts
        // empty.
        if (isInEditMode) {
            addView(
                WidgetToastBinding.inflate(LayoutInflater.from(context), this, false).root,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                )
            )
        }
    }

    private fun View.fadeOut() {
        val fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
        fadeOut.duration = 300
        fadeOut.interpolator = DecelerateInterpolator()
        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Removal waits for the end of the animation so the view stays visible while its
                // alpha drops to 0; `removeIfAttached` skips views no longer attached to a window.
                this@InAppToastView.removeIfAttached(this@fadeOut)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        fadeOut.start()
    }

    private fun removeIfAttached(view: View) {
        if (view.isAttachedToWindow) removeView(view)
    }

    /**
     * Wraps `fadeOut` in a Runnable posted with the given delay on the receiver view and returns
     * it to the caller.
     */
    private fun View.scheduleFadeOut(delay: Long): Runnable {
        val runnable = Runnable {
            this.fadeOut()
        }
        postDelayed(runnable, delay)
        return runnable
    }
}
