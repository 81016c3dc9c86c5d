/*
 * Emits true to messagesFlow, the signal used for unauthorized users.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun ProfileFavoritesModel.onAuthClick() {
	messagesFlow.emit(true)
}
