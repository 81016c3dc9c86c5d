/*
 * Emits the menu item id and its title together as one Pair.
 */
package ru.galnelio.osnova.mvvm.model

internal class EntryListenerOnMenuClick(
    private val model: ProfileFavoritesModel,
    private val itemId: Int,
    private val title: String
) {
    suspend operator fun invoke() = model.menuClicks.emit(Pair(itemId, title))
}
