package ru.galnelio.osnova.mvvm.fragment

import androidx.paging.LoadStates
import kotlinx.coroutines.flow.FlowCollector

class LoadStatesCollector(private val fragment: ProfileFavoritesFragment) : FlowCollector<LoadStates> {
    override suspend fun emit(value: LoadStates) {
        // The emitted value is ignored; every emission triggers scrollToPosition(0).
        fragment.binding.recyclerView.scrollToPosition(0)
    }
}
