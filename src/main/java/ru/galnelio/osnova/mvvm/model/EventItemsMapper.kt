/*
 * Turns a stored event into a list item built with the model's eventListener and authOf values, so
 * the item carries them without any transformation here.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.view.listitem.EventListItem

suspend fun ProfileFavoritesModel.eventItemsMapper(dbEvent: DBEvent): OsnovaListItem {
  return EventListItem(dbEvent, eventListener, authOf)
}
