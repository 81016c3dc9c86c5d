/*
 * Binds each paging load state to the list and ends swipe refresh.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.paging.LoadState
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ProfileFavoritesFragment.observeLoadStates() {
    adapter.loadStateFlow.collectLatest {
        // The last callback ignores the reported flag
        binding.list.bindLoadStates(it, adapter.retry) { _ -> }
        // Only a refresh that has finished or failed stops the swipe spinner.
        if (it.refresh !is LoadState.Loading) {
            binding.swipeRefresh.isRefreshing = false
        }
    }
}
