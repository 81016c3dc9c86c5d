/*
 * Sends every open-entry event from the fragment's model to an entry-opening collector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class HomeChildOpenEntryObserver(private val fragment: AbstractHomeChildFragment) {
	suspend fun run() {
		AbstractHomeChildFragment.modelOf(fragment).openEntryEvents.collect(HomeChildOpenEntryCollector(fragment))
	}
}
