/*
 * Menu clicks send the id and the link as one Pair through tagPairFlow.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onMenuClick(id: Int, link: String) = tagPairFlow.emit(id to link)
