/*
 * An auth click only emits true into messagesFlow, with no other payload.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun ProfileFavoritesModel.eventListenerOnAuthClick() {
  messagesFlow.emit(true)
}
