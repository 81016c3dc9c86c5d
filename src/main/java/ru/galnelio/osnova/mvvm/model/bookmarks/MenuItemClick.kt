/*
 * Emits the menu id and item id as a pair to the feed sorting events.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

suspend fun BookmarksModel.menuItemClick(menuId: Int, itemId: Int) {
    feedSortingEvents.emit(menuId to itemId)
}
