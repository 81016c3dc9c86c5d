/*
 * A function object bound to one entry: each menu action type it receives is reported to the
 * fragment's model along with that entry's id.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class EntryMenuActionCallback(private val fragment: BookmarksFragment, private val entry: EntryPOJO) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        onEntryMenuAction(p1)
    }

    private fun onEntryMenuAction(type: Int) {
        BookmarksFragment.modelOf(fragment).report(entry.id, type)
    }

}
