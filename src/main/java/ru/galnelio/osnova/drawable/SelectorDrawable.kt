/*
 * Builds a state-list drawable from up to three optional states: disabled, pressed or focused, and
 * normal. Each DrawableState holds a wrapped drawable and a tint resolved from a color resource. A
 * state without a drawable is not registered. On each state change, the tint and alpha of the
 * chosen DrawableState are applied to the whole drawable, and StateListDrawable picks which child
 * drawable to show.
 */
package ru.galnelio.osnova.drawable

import android.R.attr.state_enabled
import android.R.attr.state_focused
import android.R.attr.state_pressed
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class SelectorDrawable(
    private val normalState: DrawableState?,
    private val pressedState: DrawableState?,
    private val disabledState: DrawableState?
) : StateListDrawable() {
    /**
     * Order matters here because StateListDrawable uses the first entry whose state set matches.
     * The disabled entry goes first. The empty set matches anything, so it must go last, or it
     * would hide the entries after it.
     */
    init {
        if (disabledState != null && !disabledState.isEmpty()) {
            addState(intArrayOf(-state_enabled), disabledState.drawable())
        }

        if (pressedState != null && !pressedState.isEmpty()) {
            addState(intArrayOf(state_pressed), pressedState.drawable())
            addState(intArrayOf(state_focused), pressedState.drawable())
        }

        if (normalState != null && !normalState.isEmpty()) {
            addState(intArrayOf(), normalState.drawable())
        }
    }

    class DrawableState constructor(private val context: Context) {
        private var currentDrawable: Drawable? = null
        private var alphaValue: Float = 1f
        /**
         * A value of 0 means no tint, and applyState then clears the tint list. A color resource
         * that resolves to 0 is treated the same way.
         */
        private var tintColor: Int = 0

        @ColorInt
        fun tint(): Int = tintColor

        fun alpha(): Float = alphaValue
        fun drawable(): Drawable? = currentDrawable
        fun isEmpty(): Boolean = currentDrawable == null

        // A null drawable leaves the current one in place
        fun setDrawable(drawable: Drawable?): DrawableState {
            if (drawable != null) {
                currentDrawable = DrawableCompat.wrap(drawable)
            }
            return this
        }

        fun setTint(@ColorRes colorResId: Int): DrawableState {
            tintColor = ContextCompat.getColor(context, colorResId)
            return this
        }

        fun setDrawableRes(@DrawableRes drawableResId: Int): DrawableState {
            return setDrawable(AppCompatResources.getDrawable(context, drawableResId))
        }

        companion object {
            fun create(context: Context): DrawableState {
                return DrawableState(context)
            }
        }
    }

    fun applyState(state: DrawableState?) {
        state?.let {
            if (it.tint() != 0) {
                DrawableCompat.setTint(this, it.tint())
            } else {
                DrawableCompat.setTintList(this, null)
            }
            // Alpha is scaled from the 0..1 range to 0..255 and truncated, so 0.5 gives 127.
            alpha = (it.alpha() * 255).toInt()
        }
    }

    override fun onStateChange(states: IntArray): Boolean {
        var stateToApply: DrawableState? = normalState

        // A non-empty array without the enabled value means disabled and wins; otherwise the first
        // pressed or focused value in the array wins; otherwise the normal state applies.
        val disabled = state_enabled !in states
        for (state in states) {
            // For a disabled set the loop stops at the first element. disabledState is used even
            // if it is null, and applyState(null) leaves the tint and alpha unchanged.
            if (disabled) {
                stateToApply = disabledState
                break
            }

            if (state == state_focused || state == state_pressed) {
                stateToApply = pressedState
                break
            }
        }

        applyState(stateToApply)
        // The super call picks the matching child drawable, and its result tells the caller
        // whether the drawable changed.
        return super.onStateChange(states)
    }
}
