package ru.galnelio.osnova.ktx

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous one passed at least [interval] ms earlier.
 */
class SafeClickHandler(
    private val onSafeClick: (View) -> Unit,
    private val interval: Long = 500L
) {
    private var lastClickTime = 0L

    fun handleClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) return
        lastClickTime = now
        onSafeClick(v)
    }
}
