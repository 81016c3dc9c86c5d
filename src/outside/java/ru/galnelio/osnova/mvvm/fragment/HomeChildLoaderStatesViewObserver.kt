/*
 * Passes each non-null loader state to the view collector; collectLatest drops unfinished handling
 * when a newer state arrives.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class HomeChildLoaderStatesViewObserver(
	private val fragment: AbstractHomeChildFragment
) {
	suspend fun run() {
		AbstractHomeChildFragment.modelOf(fragment).loaderStates.filterNotNull().collectLatest(HomeChildLoaderStatesViewCollector(fragment)::emit)
	}
}
