/*
 * Turns the model's loader states into what the swipe-to-refresh control, the content view and the
 * footer show. Repeated identical snapshots are skipped, and collectLatest drops work on an older
 * snapshot when a newer one arrives.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.view.LCEView
import timber.log.Timber

private suspend fun HomeChildFragment.collectLoaderStates() {
    modelOf(this).loaderStatesFlow.distinctUntilChanged().collectLatest { states ->
        val sourceState = states.sourceState
        val refreshState = states.refreshNetworkState
        val appendState = states.appendNetworkState

        // A Loading source or refresh state means a reload (full-screen loader) or a refresh (pull
        // spinner), decided by its isReload flag. Both can be true when the two states disagree.
        val isReload = sourceState is LoaderState.Loading && sourceState.isReload
            || refreshState is LoaderState.Loading && refreshState.isReload
        val isRefresh = sourceState is LoaderState.Loading && !sourceState.isReload
            || refreshState is LoaderState.Loading && !refreshState.isReload

        Timber.tag("HomeChildFragment").d("-1 isReload: $isReload, isRefresh: $isRefresh")
        Timber.tag("HomeChildFragment").d("0 ${modelOf(this).timelineSettings.selectedValue} $sourceState")
        Timber.tag("HomeChildFragment").d("1 ${modelOf(this).timelineSettings.selectedValue} $refreshState ${refreshState.isReload}")
        Timber.tag("HomeChildFragment").d("2 ${modelOf(this).timelineSettings.selectedValue} $appendState")

        with(bindingOf(this)) {
            when (refreshState) {
                is LoaderState.Failed -> {
                    // An EmptyPageError means the page loaded with nothing in it, so Empty is
                    // shown instead of Error. Swipe is disabled in both cases.
                    val isEmpty = refreshState.error is EmptyPageError
                    swipeRefresh.isEnabled = false
                    lceView.state = if (isEmpty) LCEView.State.Empty else LCEView.State.Error
                }
                is LoaderState.Loading -> {
                    swipeRefresh.isEnabled = true
                    swipeRefresh.isRefreshing = isRefresh
                    lceView.state = if (isReload) LCEView.State.Loading else LCEView.State.Content
                }
                is LoaderState.NotLoading -> {
                    // Once the end of pagination is reached, swipe is turned off and, unless a
                    // reload is running, the Empty view is shown.
                    swipeRefresh.isEnabled = !refreshState.endOfPaginationReached
                    swipeRefresh.isRefreshing = isRefresh
                    lceView.state = when {
                        isReload -> LCEView.State.Loading
                        refreshState.endOfPaginationReached -> LCEView.State.Empty
                        else -> LCEView.State.Content
                    }
                }
            }
            // Only the append state drives the footer: it gets one fixed code for loading, one for
            // failure, and another for every other state.
            footerAdapterOf(this@collectLoaderStates).setFooterState(when (appendState) {
                is LoaderState.Loading -> 2
                is LoaderState.Failed -> 1
                else -> 4
            })
        }
    }
}
