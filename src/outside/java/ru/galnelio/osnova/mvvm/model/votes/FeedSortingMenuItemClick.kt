/*
 * Emits the clicked menu item id and the toolbar mode as one pair on pairFlow.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.feedSortingMenuItemClick(itemId: Int, toolbarMode: Int) {
    pairFlow.emit(itemId to toolbarMode)
}
