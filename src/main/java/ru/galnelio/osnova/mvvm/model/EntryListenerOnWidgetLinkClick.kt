/*
 * Passes a clicked widget link unchanged into the model's stringEvents flow.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun ProfileFavoritesModel.entryListenerOnWidgetLinkClick(link: String) {
  stringEvents.emit(link)
}
