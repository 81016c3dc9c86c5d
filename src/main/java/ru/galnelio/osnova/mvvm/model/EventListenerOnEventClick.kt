/*
 * A null event id is silently dropped; any other id goes to adultApprovals.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun ProfileFavoritesModel.eventListenerOnEventClick(id: Int?) {
  id ?: return
  adultApprovals.emit(id)
}
