/*
 * Routes every entry-menu event from the fragment's model to a new menu collector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class HomeChildEntryMenuObserver(
	private val fragment: AbstractHomeChildFragment
) {
	suspend fun run() {
		AbstractHomeChildFragment.modelOf(fragment).entryMenuEvents.collect(HomeChildEntryMenuCollector(fragment));
	}
}
