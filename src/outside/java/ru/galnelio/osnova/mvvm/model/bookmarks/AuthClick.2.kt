package ru.galnelio.osnova.mvvm.model.bookmarks

suspend fun BookmarksModel.authClick() {
    // Each auth click emits true on messages; no other value is sent.
    messages.emit(true)
}
