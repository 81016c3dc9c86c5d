/*
 * Sends a moderation note typed by the user for the bound entry, identifying it by its id rather
 * than its content id.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class ModerationNoteListener(
    private val fragment: AbstractHomeChildFragment,
    private val entry: EntryPOJO
) : (String) -> Unit {

    override fun invoke(note: String) {
        AbstractHomeChildFragment.modelOf(fragment).sendModerationNote(
            entryId = entry.id,
            note = note
        )
    }

}
