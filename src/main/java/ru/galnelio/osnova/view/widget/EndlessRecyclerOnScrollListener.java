/*
 * Calls onLoadMore with the next page number when a RecyclerView scrolls to its last item, then
 * blocks further calls until the item count grows by more than one. loading, previousTotal and
 * currentPage persist across scroll callbacks, and reset restores page 1 for a fresh list.
 */
package ru.galnelio.osnova.view.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean loading = false;

    private int previousTotal = 0;

    private int currentPage = 1;

    private LinearLayoutManager layoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    /**
     * Leaves loading untouched, so a load still marked in progress must finish before paging
     * starts again.
     */
    public void reset() {
        currentPage = 1;
        previousTotal = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A new load is asked for once the first visible position plus the visible children
        // reaches the total, for example 15 + 5 >= 20.
        if (loading) {
            int diffCurrentFromPrevious = totalItemCount - previousTotal;
            // Example: if a load began at 20 items, reaching 40 clears loading and records 40,
            // while growth of exactly one item keeps it waiting.
            if (diffCurrentFromPrevious > 1) {
                loading = false;
                previousTotal = totalItemCount;
            }
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount &&
                previousTotal <= totalItemCount) {
            // The page number goes up only when onLoadMore returns true. A false return means no
            // load was started, so loading stays false.
            if (onLoadMore(currentPage + 1)) {
                currentPage++;
                loading = true;
                previousTotal = totalItemCount;
            }
        }
    }

    public abstract boolean onLoadMore(int currentPage);
}
