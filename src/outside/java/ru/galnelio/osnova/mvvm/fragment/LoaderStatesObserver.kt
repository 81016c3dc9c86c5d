/*
 * Turns the model's loader states into the swipe refresh indicator, the LCE view mode and the
 * footer adapter state. Null states are dropped, and collectLatest cancels an unfinished update
 * when newer states arrive. The refresh network state picks the LCE view mode, while only the
 * append state picks the footer state.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.collectLatest

import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.loader.LoaderStates
import ru.galnelio.osnova.view.LCEView

internal class LoaderStatesObserver(private val fragment: BookmarksFragment) {

    suspend fun observe() =
        BookmarksFragment.modelOf(fragment).states.filterNotNull().collectLatest { states ->
            updateStates(states)
        }

    private fun updateStates(states: LoaderStates) = with(fragment) {
        val sourceState = states.sourceState
        val refreshState = states.refreshNetworkState
        val appendState = states.appendNetworkState

        // A reload from either the source or the refresh state shows the full-screen loading mode.
        // A load that is not a reload only spins the swipe refresh indicator.
        val loading = (sourceState is LoaderState.Loading && sourceState.isReload)
                || (refreshState is LoaderState.Loading && refreshState.isReload)
        val refresh = (sourceState is LoaderState.Loading && !sourceState.isReload)
                || (refreshState is LoaderState.Loading && !refreshState.isReload)

        // Every branch sets the swipe indicator the same way. So a non-reload source load keeps it
        // spinning even while a failed refresh shows the empty or error state.
        when (refreshState) {
            is LoaderState.Failed -> {
                BookmarksFragment.bindingOf(this).swipeRefresh.isRefreshing = refresh
                BookmarksFragment.bindingOf(this).lceView.state =
                    if (refreshState.error is EmptyPageError) LCEView.State.Empty else LCEView.State.Error
            }
            is LoaderState.Loading -> {
                BookmarksFragment.bindingOf(this).swipeRefresh.isRefreshing = refresh
                BookmarksFragment.bindingOf(this).lceView.state =
                    if (loading) LCEView.State.Loading else LCEView.State.Content
            }
            is LoaderState.NotLoading -> {
                BookmarksFragment.bindingOf(this).swipeRefresh.isRefreshing = refresh
                BookmarksFragment.bindingOf(this).lceView.state =
                    if (loading) LCEView.State.Loading else LCEView.State.Content
            }
        }

        BookmarksFragment.footerAdapterOf(this).state = when (appendState) {
            is LoaderState.Failed -> 1
            is LoaderState.Loading -> 2
            else -> 4
        }
    }
}
