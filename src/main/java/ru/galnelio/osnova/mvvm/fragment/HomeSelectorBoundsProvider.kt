package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.view.View
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView

/**
 * Spans the selector from the top of the first current view to the bottom of the last,
 * falling back to the touched view.
 */
internal class HomeSelectorBoundsProvider : OsnovaRecyclerView.SelectorBoundsProvider {
    override fun computeSelectorBounds(
        currentViews: List<View>,
        touchTarget: View,
        outRect: Rect
    ) {
        // Edges come from currentViews when it is not empty; otherwise from the touched view.
        val top = currentViews.firstOrNull()?.top ?: touchTarget?.top
        val bottom = currentViews.lastOrNull()?.bottom ?: touchTarget?.bottom

        // With no touch target or no outRect, outRect is left unchanged; left and right always
        // come from the touch target.
        if (touchTarget != null && top != null && bottom != null && outRect != null)
            outRect.set(touchTarget.left, top, touchTarget.right, bottom)
    }
}
