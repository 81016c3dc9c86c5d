package ru.galnelio.osnova.view.widget.recyclerview

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

class CustomLinearSmoothScroller(
    private val context: Context,
    private val layoutManager: LinearLayoutManager
) : LinearSmoothScroller(context) {

    private var stopCallback: (() -> Unit)? = null

    // Snap the target view to the start of the list.
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

    /**
     * Passing null removes the callback; only the latest one is kept.
     */
    fun setStopCallback(callback: (() -> Unit)?) {
        stopCallback = callback
    }

    override fun onStop() {
        // Runs ahead of super.onStop() each time n() is called.
        stopCallback?.invoke()
        super.onStop()
    }

    companion object
}
