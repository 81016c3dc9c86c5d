package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.entities.DBEntry
import ru.galnelio.osnova.ktx.sendEvent

/**
 * This is a function type, so it can be passed directly where an entry menu callback is expected.
 */
internal class SubsiteEntriesModelMenuClick(
    private val model: SubsiteEntriesModel
) : (DBEntry) -> Unit {
    override fun invoke(entry: DBEntry) {
        // The entry is forwarded unchanged to entryMenuEvent observers.
        model.entryMenuEvent.sendEvent(entry)
    }
}
