/*
 * Entry callback that sends the chosen entry to the fragment's entry menu; invoking it and calling
 * openEntry act the same.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class OpenEntryAction(private val fragment: ProfileVotesFragment) : (EntryPOJO) -> Unit {
    override fun invoke(entry: EntryPOJO) {
        openEntry(entry)
    }

    fun openEntry(entry: EntryPOJO) {
        fragment.openEntryMenu(entry)
    }
}
