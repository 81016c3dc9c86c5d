/*
 * Feeds loader states to the adapter collector with collectLatest, so a newer state cancels any
 * unfinished older handling.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

internal class HomeChildLoaderStatesAdapterObserver(private val fragment: AbstractHomeChildFragment) {
	suspend fun run() {
		AbstractHomeChildFragment.modelOf(fragment).loaderStates.collectLatest(HomeChildLoaderStatesAdapterCollector(fragment)::emit)
	}
}
