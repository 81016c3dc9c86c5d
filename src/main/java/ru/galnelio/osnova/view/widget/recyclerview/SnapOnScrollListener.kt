/*
 * Compares, after each scroll, the adapter position of the helper's snap view with the last
 * reported one and calls the listener only on a change.
 */
package ru.galnelio.osnova.view.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the snapped item's position to the listener each time it changes while scrolling.
 */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
    var onSnapPositionChangeListener: OnSnapPositionChangeListener? = null
) : RecyclerView.OnScrollListener() {

    enum class Behavior {
        NOTIFY_ON_SCROLL
    }

    /**
     * Starts at NO_POSITION, so the first scroll that finds a snap view reports its position.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior != Behavior.NOTIFY_ON_SCROLL) return
        val layoutManager = recyclerView.layoutManager ?: return
        // Without a layout manager or snap view the check is skipped and the last position is
        // kept.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != snapPosition) {
            snapPosition = position
            onSnapPositionChangeListener?.onSnapPositionChanged(position)
        }
    }
}
