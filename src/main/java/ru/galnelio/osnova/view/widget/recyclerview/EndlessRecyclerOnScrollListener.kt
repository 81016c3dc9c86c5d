package ru.galnelio.osnova.view.widget.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.galnelio.osnova.adapter.OsnovaListAdapter

abstract class EndlessRecyclerOnScrollListener(
    mLinearLayoutManager: LinearLayoutManager,
    mOsnovaListAdapter: OsnovaListAdapter
) : RecyclerView.OnScrollListener() {

    private val layoutManager = mLinearLayoutManager
    private val adapter = mOsnovaListAdapter

    private var previousTotal = 0 // The total number of items in the data set after the last load
    private var isLoading = false // True if we are still waiting for the last set of data to load.
    private var visibleThreshold = 5 // The minimum amount of items to have below your current scroll position before loading more.
    private var currentPage = 1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Pages are appended at the end of the adapter whatever the layout flags, so the check is
        // against the last visible position.
        val totalItemCount = adapter.items.size
        val lastVisibleFullItem = layoutManager.findLastVisibleItemPosition()

        if (isLoading) {
            // Waiting ends only when the list grows by more than one item: 20 to 22 ends it, 20 to
            // 21 does not.
            if (totalItemCount - previousTotal > 1) {
                isLoading = false
                previousTotal = totalItemCount
            }
        } else {
            // No load before a baseline exists or after the list shrank. Example: 30 items, anchor
            // 25, 25 + 5 >= 30 requests the next page.
            if (previousTotal > 0 && lastVisibleFullItem + visibleThreshold >= totalItemCount && previousTotal <= totalItemCount) {
                // Page and state advance only if loadMore accepts; on false, a later scroll asks
                // for the same page again.
                if (loadMore(currentPage + 1)) {
                    currentPage++
                    isLoading = true
                    previousTotal = totalItemCount
                }
            } else {
                if (previousTotal == 0) {
                    previousTotal = totalItemCount
                }
            }
        }
    }

    fun resetState() {
        currentPage = 1
        previousTotal = 0
    }

    abstract fun loadMore(page: Int): Boolean
}
