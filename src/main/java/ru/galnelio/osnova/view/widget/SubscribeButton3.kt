/*
 * A subscribe button whose icon, tint, label and size are all set by one call, updateState, which
 * must run before clicks reach the listener because the card's click handler is only attached
 * there. Subscribed shows a check icon with the primary text tint and the unsubscribe label,
 * unsubscribed shows a subscribe icon with the link tint, and compact shrinks the icon and hides
 * the label.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import ru.galnelio.osnova.databinding.WidgetSubscribeButton3Binding
import ru.galnelio.osnova.ktx.dpToPxInt
import ru.elbevik.app.torravo.R

class SubscribeButton3 @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?
) : FrameLayout(context, set) {

    /**
     * Inflated with attachToParent true, so the binding's views become children of this
     * FrameLayout when it is constructed.
     */
    private val binding: WidgetSubscribeButton3Binding =
        WidgetSubscribeButton3Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read at click time, so it may be set or cleared after updateState has run.
     */
    var listener: Listener? = null

    interface Listener {
        fun onClick()
    }

    fun updateState(subscribed: Boolean, compact: Boolean, animate: Boolean) {
        val imageParams =
            (binding.iconImage.layoutParams as ConstraintLayout.LayoutParams)
                .also {
                    // 20dp in compact mode and 24dp otherwise, converted to pixels for the current
                    // screen density.
                    val size = (if (compact) 20 else 24).dpToPxInt(context)
                    it.width = size
                    it.height = size
                }
        binding.iconImage.layoutParams = imageParams
        binding.iconImage.setImageResource(
            if (subscribed) R.drawable.osnova_theme_ic_check
            else R.drawable.osnova_theme_ic_subscribe_24
        )
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that use the same resource.
        binding.iconImage.drawable.mutate().setTint(
            ContextCompat.getColor(
                context,
                if (subscribed) R.color.osnova_theme_skins_TextPrimaryDefault
                else R.color.osnova_theme_skins_LinkDefaultTextDefault
            )
        )
        // Compact mode shows only the icon
        binding.textView.apply {
            visibility = if (compact) GONE else VISIBLE
            setText(if (subscribed) R.string.unsubscribe else R.string.action_subscribe)
        }
        if (animate) {
            val set = ConstraintSet()
            set.clone(binding.constraintLayout)
            set.applyTo(binding.constraintLayout)
            val transition = ChangeBounds()
            // A 200 ms bounds change with a decelerating curve.
            transition.setDuration(200)
            transition.setInterpolator(LinearOutSlowInInterpolator())
            TransitionManager.beginDelayedTransition(binding.constraintLayout, transition)
        }
        // Replaced on each call; the lambda looks up listener only when clicked, so a null
        // listener makes the click do nothing.
        binding.cardView.setOnClickListener { listener?.onClick() }
    }
}
