/*
 * Emits the given id unchanged on the model's shareClicks stream.
 */
package ru.galnelio.osnova.mvvm.model

internal class EntryListenerOnShareClick(
    private val model: ProfileFavoritesModel,
    private val id: Int
) {
    suspend operator fun invoke() {
        model.shareClicks.emit(id)
    }
}
