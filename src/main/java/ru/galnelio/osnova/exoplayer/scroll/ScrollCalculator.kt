/*
 * Chooses which visible RecyclerView position should be the active playable item. For each visible
 * position it asks any PlayableViewHolder for its on-screen percentage and returns the position
 * with the largest value; Int.MIN_VALUE means no choice.
 */
package ru.galnelio.osnova.exoplayer.scroll

import androidx.recyclerview.widget.RecyclerView

class ScrollCalculator {
    private var enabled = true

    // Position of the visible playable holder with the highest on-screen percentage, or Int.MIN_VALUE
    fun calculateScroll(scrollEvent: ScrollEvent): Int {
        val recyclerView = scrollEvent.recyclerView ?: return Int.MIN_VALUE
        // A missing layout manager gives the one-element range MIN_VALUE..MIN_VALUE, which has no
        // holder, so the result is Int.MIN_VALUE. Example: positions 3 to 5 showing 40, 80 and 80
        // percent return 4.
        val visibleRange = IntRange(
            scrollEvent.layoutManager?.findFirstVisibleItemPosition() ?: Int.MIN_VALUE,
            scrollEvent.layoutManager?.findLastVisibleItemPosition() ?: Int.MIN_VALUE
        )
        // sortedByDescending is stable, so on equal percentages the lower position wins.
        return visibleRange
            .map { p -> Pair(recyclerView.findViewHolderForAdapterPosition(p), p) }
            .map { (vh, i) -> Pair((vh as? PlayableViewHolder), i) }
            .map { (vh, i) -> Pair(vh?.getPercentHeightOnScreen(), i) }
            .filter { (p, _) -> p != null }
            .sortedByDescending { (p, _) -> p }
            .firstOrNull()
            ?.let { (_, n) -> n }
            .takeIf { it != null && it >= 0 }
            .let { it ?: Int.MIN_VALUE }
            .takeIf { enabled } ?: Int.MIN_VALUE
    }

    /**
     * Returns null for a null view, an unbound position or a holder that is not playable.
     */
    fun findPlayableViewHolder(view: RecyclerView?, position: Int): PlayableViewHolder? {
        return view?.findViewHolderForAdapterPosition(position) as? PlayableViewHolder
    }
}
