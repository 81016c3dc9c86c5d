/*
 * Marks the adapter idle whenever the loader states report that nothing is loading.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

private suspend fun HomeChildFragment.collectLoadingState() {
    modelOf(this).loaderStatesFlow.collectLatest { states ->
        adapterOf(this).setIdle(!states.isLoading)
    }
}
