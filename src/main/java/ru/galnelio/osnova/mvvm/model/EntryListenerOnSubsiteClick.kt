/*
 * Emits the given id unchanged on the model's subsiteClicks stream.
 */
package ru.galnelio.osnova.mvvm.model

internal class EntryListenerOnSubsiteClick(
    private val model: ProfileFavoritesModel,
    private val id: Int
) {
    suspend operator fun invoke() {
        model.subsiteClicks.emit(id)
    }
}
