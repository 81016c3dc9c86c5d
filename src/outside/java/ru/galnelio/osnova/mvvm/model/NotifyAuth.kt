/*
 * Emits true on messages, the same signal sent to unauthorized users.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun ProfileVotesModel.notifyAuth() {
    messages.emit(true)
}
