/*
 * A square avatar tile with three parts: a 72dp rounded, stroked image centred on a rounded
 * background; a hidden change-photo badge in the bottom-end corner; and a full-size overlay with a
 * spinner that are shown or hidden together as a busy state. Images come from Picasso, either from
 * a local file or from a URL, and are cropped and rounded to match the tile. animateOverlay drives
 * the busy state through one animator set whose listeners set visibility and scale before showing
 * and after hiding. getProgressVisible reads that state back from the spinner. Children are added
 * in drawing order, so the overlay and spinner sit above the avatar and the badge.
 */
package ru.galnelio.osnova.view.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso

import java.io.File

import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.getCompatDrawable
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.PicassoCallback
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.elbevik.app.torravo.R

class SubsiteAvatarView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?
) : FrameLayout(context, set) {

    private val avatarImage: ShapeableImageView
    private val changeImageCard: MaterialCardView
    private val overlay: View
    private val progressBar: ProgressBar

    init {
        background = DrawableHelper.createGradientBuilder(context)
            .setColorResource(R.color.osnova_theme_skins_ItemsBackground)
            .setCornerRadius(8)
            .build()

        avatarImage = ShapeableImageView(context).also {
            // The 1dp stroke draws a thin border in the Stroke colour around the shaped image.
            it.strokeWidth = 1f.dpToPxFloat(context)
            it.setStrokeColorResource(R.color.osnova_theme_skins_Stroke)
            it.shapeAppearanceModel = it.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(8f)
                .build()
            it.layoutParams = LayoutParams(
                72.dpToPxInt(context),
                72.dpToPxInt(context),
                Gravity.CENTER
            )
        }
        addView(avatarImage)

        // The badge is 24dp square, pinned to the bottom-end corner with an 8dp inset from both
        // edges.
        val changeImageParams = LayoutParams(24.dpToPxInt(context), 24.dpToPxInt(context))
        changeImageParams.gravity = Gravity.BOTTOM.or(Gravity.END)
        changeImageParams.bottomMargin = 8.dpToPxInt(context)
        changeImageParams.setMarginEnd(8.dpToPxInt(context))

        changeImageCard = MaterialCardView(context).also {
            it.visibility = GONE
            it.layoutParams = changeImageParams
            it.useCompatPadding = false
            it.radius = 4f.dpToPxFloat(context)
            it.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            // Tapping the badge runs this view's own click handling, so callers only need one
            // click listener, set on the avatar view itself.
            it.setOnClickListener { performClick() }
        }
        addView(changeImageCard)

        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.osnova_theme_ic_change_profile_photo)
            it.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            // The change-photo icon is centred inside the white badge card at its intrinsic size.
            changeImageCard.addView(it)
        }

        overlay = View(context).also {
            // Not clickable or focusable, so while shown it only tints the tile and does not
            // consume touches.
            it.isClickable = false
            it.isFocusable = false
            it.visibility = GONE
            it.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            addView(it)
        }

        progressBar = ProgressBar(context).also {
            it.indeterminateDrawable.setTint(ContextCompat.getColor(context, android.R.color.white))
            it.visibility = GONE
            it.layoutParams = LayoutParams(
                24.dpToPxInt(context),
                24.dpToPxInt(context),
                Gravity.CENTER
            )
            addView(it)
        }
    }

    companion object

    /**
     * True from the start of animateOverlay(true) until the end of animateOverlay(false), since
     * only those listeners change the spinner's visibility after init.
     */
    fun getProgressVisible(): Boolean = progressBar.visibility == VISIBLE

    /**
     * Any path containing "/data/" is treated as a local file. The bitmap is resized to 72dp
     * square, centre-cropped and rounded with an 8dp radius, and the rectangle placeholder shows
     * both while loading and on failure.
     */
    fun loadAvatar(avatarUrl: String) {
        // Local files are loaded from disk, everything else as a URL
        (if (avatarUrl.contains("/data/")) {
            Picasso.get().load(File(avatarUrl))
        } else {
            // Picasso's load(String) rejects an empty path, so an empty URL is replaced with a
            // non-empty one to keep the call from throwing.
            Picasso.get().load(avatarUrl.ifEmpty { "http://null" })
        })
            .resize(72.dpToPxInt(context), 72.dpToPxInt(context))
            .centerCrop()
            .transform(RoundedTransformation(strokeColor = Color.TRANSPARENT, strokeWidth = 0f, radius = 8f.dpToPxFloat(context)))
            .placeholder(R.drawable.osnova_common_rectangle_placeholder)
            .error(R.drawable.osnova_common_rectangle_placeholder)
            .into(avatarImage)
    }

    /**
     * Uses the same source rules as loadAvatar but decodes at 76dp. The current avatar drawable,
     * if any, serves as both placeholder and error image, so a reload that is in progress or has
     * failed keeps showing the old picture, and callback reports the outcome.
     */
    fun loadAvatarWithCallback(avatarUrl: String, callback: PicassoCallback) {
        (if (avatarUrl.contains("/data/")) {
            Picasso.get().load(File(avatarUrl))
        } else {
            Picasso.get().load(avatarUrl.ifEmpty { "http://null" })
        })
            .resize(76.dpToPxInt(context), 76.dpToPxInt(context))
            .centerCrop()
            .transform(RoundedTransformation(strokeColor = Color.TRANSPARENT, strokeWidth = 0f, radius = 8f.dpToPxFloat(context)))
            .placeholder(avatarImage.drawable ?: context.getCompatDrawable(R.drawable.osnova_common_rectangle_placeholder))
            .error(avatarImage.drawable ?: context.getCompatDrawable(R.drawable.osnova_common_rectangle_placeholder))
            .into(avatarImage, callback)
    }

    /**
     * Timing example: show runs the overlay fade (300 ms) and then the spinner growth (150 ms),
     * 450 ms in total; hide runs the spinner shrink (150 ms) and then the overlay fade (300 ms).
     */
    fun animateOverlay(show: Boolean) {
        // The colour is animated with ArgbEvaluator because a packed int colour interpolated as a
        // plain number would pass through unrelated hues.
        val overlayObAnimator = ObjectAnimator.ofObject(
            overlay,
            "backgroundColor",
            ArgbEvaluator(),
            ContextCompat.getColor(
                context,
                if (show) android.R.color.transparent
                else R.color.osnova_theme_skins_PlayerOverlay
            ),
            ContextCompat.getColor(
                context,
                if (show) R.color.osnova_theme_skins_PlayerOverlay
                else android.R.color.transparent
            )
        )
        overlayObAnimator.duration = 300

        val progressBarObAnimator = ObjectAnimator.ofPropertyValuesHolder(
            progressBar,
            PropertyValuesHolder.ofFloat(
                SCALE_X,
                if (show) 0f else 1f,
                if (show) 1f else 0f
            ),
            PropertyValuesHolder.ofFloat(
                SCALE_Y,
                if (show) 0f else 1f,
                if (show) 1f else 0f
            )
        )
        progressBarObAnimator.duration = 150

        // Showing fades in the overlay before the progress; hiding reverses the order
        val animatorSet = AnimatorSet()
        animatorSet
            .play(if (show) overlayObAnimator else progressBarObAnimator)
            .before(if (show) progressBarObAnimator else overlayObAnimator)
        // Set on the AnimatorSet, the interpolator applies to both child animators.
        animatorSet.interpolator = LinearOutSlowInInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Runs before the first frame, so the spinner becomes visible already at scale 0
            // rather than appearing at full size for a frame.
            override fun onAnimationStart(animator: Animator) {
                if (show) {
                    overlay.visibility = VISIBLE
                    progressBar.scaleX = 0f
                    progressBar.scaleY = 0f
                    progressBar.visibility = VISIBLE
                }
            }

            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // After hiding, both views go GONE and the spinner scale returns to 1, which matches
            // the state left by init.
            override fun onAnimationEnd(animator: Animator) {
                if (!show) {
                    overlay.visibility = GONE
                    progressBar.scaleX = 1f
                    progressBar.scaleY = 1f
                    progressBar.visibility = GONE
                }
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Shows or hides the change-photo badge, which starts out GONE.
     */
    fun setChangeImageVisibility(visible: Boolean) {
        changeImageCard.visibility = if (visible) VISIBLE else GONE
    }
}
