package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent

/**
 * The row itself is built by eventItemsMapper (EventItemsMapper.kt).
 * The collector hands over PagingData<Any>, so the row is cast here.
 */
internal class EventItemMapper(
    private val model: ProfileFavoritesModel
) {
    suspend operator fun invoke(item: Any): OsnovaListItem = model.eventItemsMapper(item as DBEvent)
}
