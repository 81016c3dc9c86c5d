/*
 * Turns view-model flows into UI actions for the profile votes screen. Loader states drive the
 * refresh spinner, the LCE view and the footer. The unit, media, link and subsite flows trigger
 * scrolling, menus, link actions and navigation. Each collector suspends until its flow ends, so
 * each needs its own coroutine to run alongside the others.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.view.LCEView

internal suspend fun ProfileVotesFragment.collectLoaderStates() {
    viewModel.getLoaderStatesFlow()
        .distinctUntilChanged()
        .collectLatest { loaderStates ->
            val sourceState = loaderStates.sourceState
            val refreshState = loaderStates.refreshNetworkState
            val appendState = loaderStates.appendNetworkState

            // A reload of either the source or the refresh shows the full-screen loading state,
            // because && binds tighter than ||. A non-reload load sets only loadingMore. Example:
            // refresh Loading with isReload false gives loading false and loadingMore true.
            val loading = sourceState is LoaderState.Loading
                && sourceState.isReload
                || refreshState is LoaderState.Loading
                && refreshState.isReload

            val loadingMore = sourceState is LoaderState.Loading
                && !sourceState.isReload
                || refreshState is LoaderState.Loading
                && !refreshState.isReload

            // Only refreshState picks the branch, and every branch sets the spinner from
            // loadingMore. A failure caused by EmptyPageError shows Empty rather than Error.
            when (refreshState) {
                is LoaderState.Failed -> {
                    fragmentBinding.refreshLayout.isRefreshing = loadingMore
                    fragmentBinding.lceView.setState(if (refreshState.error is EmptyPageError) LCEView.State.Empty else LCEView.State.Error)
                }
                is LoaderState.Loading -> {
                    fragmentBinding.refreshLayout.isRefreshing = loadingMore
                    fragmentBinding.lceView.setState(if (loading) LCEView.State.Loading else LCEView.State.Content)
                }
                is LoaderState.NotLoading -> {
                    fragmentBinding.refreshLayout.isRefreshing = loadingMore
                    fragmentBinding.lceView.setState(if (loading) LCEView.State.Loading else LCEView.State.Content)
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
    viewModel.getUnitFlow()
        .collectLatest { layoutManager?.scrollToPositionWithOffset(0, 0) }
}

internal suspend fun ProfileVotesFragment.collectMediaItems() {
    viewModel.getMediaItemFlow()
        .collect { mediaItem -> showMediaMenu(mediaItem) }
}

internal suspend fun ProfileVotesFragment.collectLinkTexts() {
    viewModel.getLinkFlow()
        .collect { linkText ->
            showLinkActions(
                linkText.first,
                linkText.second,
                {
                    viewModel.muteHashtag(it)
                }
            )
        }
}

internal suspend fun ProfileVotesFragment.collectSubsiteIds() {
    viewModel.getSubsiteFlow()
        .collect { subsiteId ->
            addFragment(SubsiteFragment.newInstance(subsiteId))
        }
}
