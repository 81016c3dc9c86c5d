/*
 * Forwards a selected menu option, with the entry's id, to the fragment view model's
 * onEntryMenuItemSelected.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class PojoMenuOptionListener(
    private val fragment: AbstractHomeChildEntriesFragment,
    private val pojo: EntryPOJO
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        AbstractHomeChildEntriesFragment.viewModelOf(fragment).onEntryMenuItemSelected(pojo.entryId(), option)
    }
}
