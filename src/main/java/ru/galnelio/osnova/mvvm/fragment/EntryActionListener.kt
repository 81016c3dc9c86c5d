/*
 * A callback that reports the captured entry to the model with the chosen action id.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class EntryActionListener(
    private val fragment: HomeChildFragment,
    private val entry: EntryPOJO
) : (Int) -> Unit {

    override fun invoke(actionId: Int) {
        fragment.model.entryReport(entry.id, actionId)
    }
}
