/*
 * Asks a subclass to load the next page when a list scrolled by a LinearLayoutManager reaches its
 * last item. After a request is accepted, no new one is sent until the item count has grown by
 * more than one. The subclass's boolean result decides whether the page counter moves on.
 */
package ru.elbevik.app.torravo.view.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener  extends RecyclerView.OnScrollListener {

    /**
     * loading blocks new requests while one is pending; previousTotal is the item count when that
     * request was made.
     */
    private boolean loading = false;
    private int previousTotal = 0;
    private int currentPage = 1;

    private LinearLayoutManager layoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Does not clear loading, so a pending request still has to see the count grow before another
     * can start.
     */
    public void reset(){
        currentPage=1;
        previousTotal = 0;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // Recomputed on every scroll callback, including tiny scrolls, so this runs often.
        int visibleItemCount = view.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            int diffCurrentFromPrevious = totalItemCount - previousTotal;
            // The wait ends only on growth of two or more: with previousTotal 20, a count of 22
            // clears it, but 21 does not.
            if (diffCurrentFromPrevious > 1) {
                loading = false;
                previousTotal = totalItemCount;
            }
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The page advances only if onLoadMore returns true, so a later trigger asks for the
            // same page again.
            currentPage++;
            if (onLoadMore(currentPage)) {
                loading = true;
                previousTotal = totalItemCount;
            } else {
                currentPage--;
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Receives the page number to fetch, starting at 2 after the first trigger. It returns whether
     * a load actually started.
     */
    public abstract boolean onLoadMore(int page);

}
