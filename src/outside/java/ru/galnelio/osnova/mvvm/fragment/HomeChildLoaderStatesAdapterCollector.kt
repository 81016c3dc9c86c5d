/*
 * Mirrors loader state onto the fragment's adapter, switching its interaction off while loading.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.loader.LoaderStates

internal class HomeChildLoaderStatesAdapterCollector(
	private val fragment: AbstractHomeChildFragment
) : FlowCollector<LoaderStates> {
	override suspend fun emit(value: LoaderStates) {
		// The adapter is interactive only when isLoading is false; true leaves it locked.
		AbstractHomeChildFragment.adapterOf(fragment).setInteractive(value.isLoading === false)
		return Unit
	}
}
