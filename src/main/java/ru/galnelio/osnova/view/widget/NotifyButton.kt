/*
 * Floating button that slides up into view when a list scrolls down, and back when the list
 * scrolls up or reaches the top. NotifyScrollListener reads each scroll event, decides the
 * direction and calls animateIn or animateOut. Those methods set the shown flag and return the
 * running animator, so the listener can attach end callbacks. Clicks and text go to the inflated
 * layout's root and its text view.
 */
package ru.galnelio.osnova.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ru.galnelio.osnova.databinding.WidgetNotifyButtonBinding
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView

class NotifyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = WidgetNotifyButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String? = null
        set(value) {
            field = value
            binding.text.text = value
        }

    private var shown = false

    fun attachScrollListener(list: OsnovaRecyclerView) {
        list.addOnScrollListener(NotifyScrollListener(this))
    }

    fun animateIn(): ViewPropertyAnimator {
        shown = true
        // A negative Y lifts the root by its height plus the top margin; layoutParams must be
        // MarginLayoutParams or the cast throws.
        return binding.root.animate()
            .translationY(-(height + (layoutParams as MarginLayoutParams).topMargin).toFloat())
            .setInterpolator(AccelerateInterpolator(2f))
    }

    fun isShownState() = shown

    fun animateOut(): ViewPropertyAnimator {
        shown = false
        return binding.root.animate()
            .translationY(0f)
            .setInterpolator(AccelerateInterpolator(2f))
    }

    /**
     * Routes the listener to the inflated root, which is the view that animateIn and animateOut
     * move.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    class NotifyScrollListener(
        private val button: NotifyButton
    ) : RecyclerView.OnScrollListener() {
        /**
         * These gates keep a running show or hide animation from being restarted on every scroll
         * event; each is reset when its animation ends or is cancelled.
         */
        private var canShow = true
        private var canHide = true
        private var totalDy = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Offset is read before the visibility check, so totalDy stays correct while the
            // button is hidden, also after a jump by scrollToPosition.
            totalDy = recyclerView.computeVerticalScrollOffset()

            if(button.visibility != View.VISIBLE) return
            // A downward scroll of more than 2 px shows the button. An upward scroll of more than
            // 8 px hides it, and so does an offset of 0, meaning the list is at its top. Movements
            // between -8 and 2 away from the top change nothing.
            if(dy > 2) {
                if(!canShow) return
                canShow = false

                val animation = button.animateIn()
                animation.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        canShow = true
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        canShow = true
                    }
                })
            }
            else if(dy < -8 || totalDy == 0) {
                if(!canHide) return
                canHide = false

                val animation = button.animateOut()
                animation.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        canHide = true
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        canHide = true
                    }
                })
            }
        }
    }
}
