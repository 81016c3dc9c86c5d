/*
 * Shows one avatar image loaded by Picasso, either as a circle or as a rounded rectangle, with a
 * small round badge pinned to the bottom-end corner. loadAvatar picks a file or network source,
 * sizes and crops the image, and applies a shape transform with a 1dp stroke; it returns the view
 * for chaining. setBadgeVisible toggles the badge, optionally with a 200ms scale animation. The
 * animation's target is remembered so that overlapping calls can be absorbed or cancelled.
 */
package ru.galnelio.osnova.view.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.squareup.picasso.Picasso
import java.io.File
import ru.galnelio.osnova.ktx.dpToPxFloat
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.galnelio.osnova.util.helper.DrawableHelper
import ru.galnelio.osnova.util.picasso.CircleTransformation
import ru.galnelio.osnova.util.picasso.RoundedTransformation
import ru.elbevik.app.torravo.R

class AvatarView(
    context: Context,
    attrs: AttributeSet?
): FrameLayout(context, attrs) {

    /**
     * Chooses both the Picasso transform and the placeholder shape in loadAvatar.
     */
    enum class Transform {
        CIRCLE, SQUARE
    }

    private var image: AppCompatImageView
    private var badge: View? = null
    private var badgeAnimator: Animator? = null
    /**
     * Target state of the latest animation, compared in setBadgeVisible only while that animator
     * is started.
     */
    private var badgeAnimatorVisible = false

    /**
     * In dp and only used to size the badge, which is badgeMargin + 2 = 8dp across.
     */
    private var badgeMargin = 6

    init {
        image = AppCompatImageView(context)
        image.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { this.gravity = Gravity.CENTER }
        addView(image)

        // The badge starts VISIBLE, the View default, until setBadgeVisible hides it.
        badge = View(context)
        badge?.layoutParams = LayoutParams((badgeMargin + 2).dpToPxInt(context), (badgeMargin + 2).dpToPxInt(context))
            .apply { this.gravity = Gravity.END or Gravity.BOTTOM }
        badge?.background = DrawableHelper.createGradientBuilder(context)
            .setShape(GradientDrawable.OVAL)
            .setColorResource(R.color.osnova_theme_skins_ButtonPrimaryPositive)
            .setStroke(1, R.color.osnova_theme_skins_ItemsBackground)
            .build()
        addView(badge)

    }

    /**
     * Paths starting with /data/ are treated as local files, and any other non-empty value is
     * passed to Picasso as a URI. The size arguments are in dp and are converted before resize, so
     * 40 becomes 105px at density 2.625, and centerCrop fills that box.
     */
    fun loadAvatar(transform: Transform, avatar: String?, avatarWidth: Int, avatarHeight: Int): AvatarView {
        (if (avatar != null && avatar.startsWith("/data/")) {
            Picasso.get().load(File(avatar))
        } else {
            // Empty paths load a dummy URL so the error placeholder is shown
            Picasso.get().load(if (avatar.isNullOrEmpty()) "http://null" else avatar)
        })
            .resize(avatarWidth.dpToPxInt(context), avatarHeight.dpToPxInt(context))
            .centerCrop()
            .transform(if (transform == Transform.CIRCLE) {
                CircleTransformation(
                    ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                    1f.dpToPxFloat(context)
                )
            } else {
                // SQUARE takes this branch. Any value other than CIRCLE gets the rounded transform
                // and the rectangle placeholder and error drawable below.
                RoundedTransformation(
                    ContextCompat.getColor(context, R.color.osnova_theme_skins_Stroke),
                    1f.dpToPxFloat(context),
                    1f.dpToPxFloat(context)
                )
            })
            .placeholder(if (transform == Transform.CIRCLE) R.drawable.osnova_common_circle_placeholder else R.drawable.osnova_common_rectangle_placeholder)
            .error(if (transform == Transform.CIRCLE) R.drawable.osnova_common_circle_placeholder else R.drawable.osnova_common_rectangle_placeholder)
            .into(image)

        return this
    }

    /**
     * An animated hide leaves the badge VISIBLE until it ends, so a call during that time is
     * checked against the running animation's target and cancels it when the target differs.
     */
    fun setBadgeVisible(visible: Boolean, animate: Boolean) {
        // Android's cancel() also calls onAnimationEnd. Cancelling a hide therefore sets the badge
        // GONE before the check below, while cancelling a show leaves it VISIBLE. Scale is reset
        // to 1 in both cases, so the next change starts at full size.
        badgeAnimator?.takeIf { it.isStarted }?.let {
            // A request matching the running animation's target is absorbed. For example, calling
            // show twice during a show animation leaves that animation running untouched.
            if (badgeAnimatorVisible == visible) return
            it.cancel()
            badge?.scaleX = 1f
            badge?.scaleY = 1f
        }

        // Nothing to do when the badge is already in the requested state
        if (badge?.visibility == if (visible) View.VISIBLE else View.GONE) return

        // A new animator is created on each animated call and stored, so later calls can inspect
        // or cancel it.
        if (animate) {
            badgeAnimatorVisible = visible
            badgeAnimator = ObjectAnimator
                .ofPropertyValuesHolder(
                    badge,
                    PropertyValuesHolder.ofFloat(SCALE_X, if (visible) 0f else 1f, if (visible) 1f else 0f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, if (visible) 0f else 1f, if (visible) 1f else 0f)
                )
                .apply {
                    duration = 200
                    interpolator = LinearOutSlowInInterpolator()
                    // For a show, the badge must be VISIBLE at scale 0 before the first frame, so
                    // it is switched when the animation starts.
                    addListener(object: Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            if (visible) {
                                badge?.apply {
                                    scaleX = 0f
                                    scaleY = 0f
                                    this.visibility = View.VISIBLE
                                }
                            }
                        }

                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationEnd(animator: Animator) {

                        }

                        override fun onAnimationRepeat(animator: Animator) {

                        }
                    })
                    addListener(object: Animator.AnimatorListener {
                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationRepeat(animator: Animator) {

                        }

                        // A hide sets GONE only once the shrink finishes. It also restores scale
                        // 1, so a later non-animated show is not left invisible at scale 0.
                        override fun onAnimationEnd(animator: Animator) {
                            if (!visible) {
                                badge?.apply {
                                    scaleX = 1f
                                    scaleY = 1f
                                    this.visibility = View.GONE
                                }
                            }
                        }

                        override fun onAnimationStart(animator: Animator) {

                        }
                    })
                }
                .also { it.start() }
        } else {
            // Any started animator was cancelled and reset above, so the badge is at scale 1 when
            // its visibility changes directly.
            badge?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

}
