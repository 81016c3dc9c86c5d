/*
 * Emits the clicked menu item id, unchanged, into the model's subsite id flow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class SortingMenuItemClickAction(
    private val model: HomeChildModel,
    private val menuItemId: Int,
) {
    suspend operator fun invoke() {
        model.subsiteIdFlow.emit(menuItemId)
    }
}
