/*
 * Emits true on messages, the same event an unauthorized adult-approve click sends.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.authClick() {
    messages.emit(true)
}
