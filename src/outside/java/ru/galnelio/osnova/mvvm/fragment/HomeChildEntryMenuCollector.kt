/*
 * Turns each entry-menu event into a model load whose callback shows the menu for the loaded
 * entry.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

class HomeChildEntryMenuCollector(
	private val fragment: AbstractHomeChildFragment
) : FlowCollector<Pair<Int, String>> {
	override suspend fun emit(value: Pair<Int, String>) {
		AbstractHomeChildFragment.modelOf(fragment).loadEntry(
			value.first,
			value.second,
			HomeChildEntryMenuCallback(fragment)
		);
		return Unit;
	}
}
