package ru.galnelio.osnova.mvvm.fragment

import androidx.paging.LoadState
import androidx.paging.LoadStates

object LoadStatesSelector : (LoadStates) -> LoadState {
    /**
     * Reduces LoadStates to the single state from refresh, as NotLoadingCollector does.
     */
    override fun invoke(states: LoadStates) = states.refresh
}
