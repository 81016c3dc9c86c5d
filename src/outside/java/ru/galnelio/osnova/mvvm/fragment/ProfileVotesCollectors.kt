package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.view.LCEView

internal suspend fun ProfileVotesFragment.collectLoaderStates() {
    // Identical state sets are skipped, and a newer set cancels handling of an older one.
    viewModel.loaderStates
        .distinctUntilChanged()
        .collectLatest { loaderStates ->
            val sourceState = loaderStates.sourceState
            val refreshState = loaderStates.refreshNetworkState
            val appendState = loaderStates.appendNetworkState

            // && binds tighter than ||, so this is true when the source or refresh state is a
            // reload in progress; it drives the full-screen loading view.
            val loading = sourceState is LoaderState.Loading
                && sourceState.isReload
                || refreshState is LoaderState.Loading
                && refreshState.isReload

            // A non-reload load of either state shows only the swipe-refresh spinner, not the
            // full-screen loading view.
            val loadingMore = sourceState is LoaderState.Loading
                && !sourceState.isReload
                || refreshState is LoaderState.Loading
                && !refreshState.isReload

            // Only the refresh state picks the full-screen view; a failure caused by
            // EmptyPageError shows the empty view rather than the error view.
            when (refreshState) {
                is LoaderState.Failed -> {
                    binding.swipeRefresh.isRefreshing = loadingMore
                    binding.lceView.state = if (refreshState.error is EmptyPageError) LCEView.State.Empty else LCEView.State.Error
                }
                is LoaderState.Loading -> {
                    binding.swipeRefresh.isRefreshing = loadingMore
                    binding.lceView.state = if (loading) LCEView.State.Loading else LCEView.State.Content
                }
                is LoaderState.NotLoading -> {
                    binding.swipeRefresh.isRefreshing = loadingMore
                    binding.lceView.state = if (loading) LCEView.State.Loading else LCEView.State.Content
                }
            }

            // Footer state codes: 2 = loading, 1 = failed, 4 = anything else
            footerAdapter.setFooterState(
                when (appendState) {
                    is LoaderState.Loading -> 2
                    is LoaderState.Failed -> 1
                    else -> 4
                }
            )
        }
}

internal suspend fun ProfileVotesFragment.collectScrollToTop() {
    // Offset 0 puts the first item flush with the top; nothing happens while layoutManager is
    // null.
    viewModel.scrollToTop
        .collectLatest { layoutManager?.scrollToPositionWithOffset(0, 0) }
}

internal suspend fun ProfileVotesFragment.collectMediaItems() {
    viewModel.mediaItems
        .collect { mediaItem -> showMediaMenu(mediaItem) }
}

internal suspend fun ProfileVotesFragment.collectLinkTexts() {
    viewModel.linkTexts
        .collect { linkText ->
            showLinkActions(
                linkText.first,
                linkText.second,
                {
                    viewModel.onLinkClicked(it)
                }
            )
        }
}

internal suspend fun ProfileVotesFragment.collectSubsiteIds() {
    viewModel.subsiteIds
        .collect { subsiteId ->
            showFragment(SubsiteFragment.newInstance(subsiteId))
        }
}
