/*
 * Emits a non-null link on hashEvents; a null link emits nothing.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

/**
 * Takes the link before the model, unlike the other handlers here.
 */
internal suspend fun entryListenerOnYaMusicLinkClick(link: String?, model: BookmarksModel) {
    link?.let { model.hashEvents.emit(it) }
}
