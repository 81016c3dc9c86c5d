/*
 * Lets a loaded entry be passed as a plain function that shows the fragment's entry menu for it.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class HomeChildEntryMenuCallback(
	private val fragment: AbstractHomeChildFragment
) : Function1<EntryPOJO, Unit> {
	override fun invoke(entry: EntryPOJO) {
		AbstractHomeChildFragment.showEntryMenuFor(fragment, entry);
	}
}
