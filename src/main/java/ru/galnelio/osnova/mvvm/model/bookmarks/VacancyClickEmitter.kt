/*
 * Emits a subsite id into the bookmarks model; a null id makes run return without emitting.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

class VacancyClickEmitter(
    private val id: Int?,
    private val model: BookmarksModel
) {
    suspend fun run() {
        model._subsiteIds.emit(id ?: return)
    }
}
