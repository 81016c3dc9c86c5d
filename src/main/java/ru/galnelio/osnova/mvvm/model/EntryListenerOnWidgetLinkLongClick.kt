/*
 * Passes a long-pressed widget link unchanged into textEvents, apart from the plain-click stream.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun ProfileFavoritesModel.entryListenerOnWidgetLinkLongClick(link: String) {
  textEvents.emit(link)
}
