package ru.galnelio.osnova.ktx

import android.view.View

/**
 * Shows the theme's selectable foreground (the touch ripple) over the view, or removes it.
 */
fun View.setRippleEnabled(enabled: Boolean) {
    foreground = if (enabled) context.getSelectableForeground() else null
}
