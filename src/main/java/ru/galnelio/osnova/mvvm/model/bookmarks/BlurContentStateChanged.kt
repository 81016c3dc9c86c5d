/*
 * Only invokes the given callback directly, with no state of its own.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

internal suspend fun BookmarksModel.blurContentStateChanged(callback: () -> Unit) {
    callback()
}
