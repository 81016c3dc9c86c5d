/*
 * Signals the bookmarks model's message stream by emitting true each time run is called.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

class VacancyAuthEmitter(
    private val model: BookmarksModel
) {
    suspend fun run() {
        model._messages.emit(true)
    }
}
