package ru.galnelio.osnova.ktx

import android.os.Build
import android.view.View
import android.view.Window

/**
 * Adds the light navigation bar flag to this [Window] unless [dark] is set.
 */
@Suppress("DEPRECATION")
fun Window.setLightNavigationBar(dark: Boolean) {
    // Only adds the flag. Passing dark=true never clears a light navigation bar that is already
    // set.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return

    var systemUiFlags = decorView.systemUiVisibility

    systemUiFlags = systemUiFlags or when (dark) {
        true -> 0
        false -> View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    decorView.systemUiVisibility = systemUiFlags
}

/**
 * Sets this [Window]'s system UI flags to a light status bar unless [dark] is set
 * (other flags are cleared).
 */
@Suppress("DEPRECATION")
fun Window.setLightStatusBar(dark: Boolean) {
    // Overwrites every system UI flag, including the light navigation bar flag. Call this before
    // setLightNavigationBar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

    decorView.systemUiVisibility = when (dark) {
        true -> 0
        false -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

/**
 * Colors the divider between the navigation bar and the rest of the window content.
 *
 * Nop on API < P
 */
fun Window.setNavigationDividerColor(color: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

    navigationBarDividerColor = color
}
