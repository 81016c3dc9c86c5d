/*
 * Attaches one snap helper to the list and reports its snap-position changes through a scroll
 * listener that uses the same helper.
 */
package ru.galnelio.osnova.view.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attachSnapHelper(
    snapHelper: SnapHelper,
    behavior: SnapOnScrollListener.Behavior,
    onSnapPositionChangeListener: OnSnapPositionChangeListener
) {
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(SnapOnScrollListener(snapHelper, behavior, onSnapPositionChangeListener))
}
