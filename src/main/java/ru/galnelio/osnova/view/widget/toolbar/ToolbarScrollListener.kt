/*
 * After each scroll, records whether a RecyclerView can still scroll up, meaning it is not at its
 * top, and passes that flag to subclasses through onDividerChanged.
 */
package ru.galnelio.osnova.view.widget.toolbar

import androidx.recyclerview.widget.RecyclerView

abstract class ToolbarScrollListener : RecyclerView.OnScrollListener() {
    private var scrolled = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val scrolled = recyclerView.canScrollVertically(-1)
        this.scrolled = scrolled
        notifyDivider()
    }

    fun isScrolled(): Boolean {
        return scrolled
    }

    fun notifyDivider() {
        onDividerChanged(scrolled)
    }

    /**
     * Clears the flag and notifies at once, without waiting for a scroll.
     */
    fun reset() {
        scrolled = false
        notifyDivider()
    }

    abstract fun onDividerChanged(visible: Boolean)
}
