package ru.galnelio.osnova.mvvm.fragment

import android.graphics.Rect
import android.view.View
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView

class BookmarksSelectorBounds : OsnovaRecyclerView.SelectorBoundsProvider {
    override fun computeSelectorBounds(
        currentViews: List<View>,
        view: View,
        rect: Rect,
    ) {
        // Spans from the first to the last current view, falling back to the view itself
        val top = currentViews.firstOrNull()?.top ?: view?.top
        val bottom = currentViews.lastOrNull()?.bottom ?: view?.bottom
        // Any missing value leaves rect unchanged.
        if (view == null || top == null || bottom == null || rect == null) {
            return
        }

        // Horizontal edges always come from view, even when vertical edges come from currentViews.
        rect.set(view.left, top, view.right, bottom)
    }
}
