/*
 * Turns a chosen menu option into a report of the given entry through the favorites fragment's
 * view model.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class EntryMenuOptionListener(
    private val fragment: ProfileFavoritesFragment,
    private val entry: EntryPOJO
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        fragment.viewModel.reportEntry(option, entry.id)
    }
}
