/*
 * Forwards a chosen menu item id, together with the bound entry's id, to the fragment's view
 * model.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class EntryMenuItemListener(
    private val fragment: AbstractHomeChildFragment,
    private val entry: EntryPOJO
) : (Int) -> Unit {

    override fun invoke(selectedItemId: Int) {
        val entryId = entry.id

        // modelOf is called on every invoke rather than held in a field.
        AbstractHomeChildFragment.modelOf(fragment).selectEntryMenuItem(
            entryId = entryId,
            selectedItemId = selectedItemId
        )
    }

}
