/*
 * Wraps a paging list adapter as a no-argument function that asks it to retry loading.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.paging.PagingListAdapter

internal class ConcatAdapterRetry(
    private val adapter: PagingListAdapter
) : () -> Unit {
    override operator fun invoke() {
        adapter.retry()
    }
}
