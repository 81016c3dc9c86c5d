/*
 * Subsite clicks emit the id on intFlow, which onReplySubsite also uses.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onSubsiteClick(id: Int) = intFlow.emit(id)
