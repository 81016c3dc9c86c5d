/*
 * Builds the selector rectangle for the profile list: horizontal edges come from the touch target,
 * and the vertical span runs from the first to the last current view.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.view.View

import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView

internal class ProfileSelectorBounds : OsnovaRecyclerView.SelectorBoundsProvider {
    override fun computeSelectorBounds(
        currentViews: List<View>,
        touchTarget: View,
        bounds: Rect
    ) {
        // With no current views, the touch target's own edges are used; views spanning 10–40 and
        // 40–90 give top 10, bottom 90.
        val top = currentViews.firstOrNull()?.top ?: touchTarget?.top
        val bottom = currentViews.lastOrNull()?.bottom ?: touchTarget?.bottom

        // If any value is missing, bounds keeps its previous contents.
        if (touchTarget != null && top != null && bottom != null && bounds != null) {
            bounds.set(touchTarget.left, top, touchTarget.right, bottom)
        }
    }
}
