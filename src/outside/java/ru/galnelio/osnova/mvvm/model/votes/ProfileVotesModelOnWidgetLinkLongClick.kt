/*
 * Long clicks on a widget link emit the given string on nameFlow.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onWidgetLinkLongClick(s: String) = nameFlow.emit(s)
