/*
 * Widget link clicks send the raw link string through tagFlow.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onWidgetLinkClick(link: String) = tagFlow.emit(link)
