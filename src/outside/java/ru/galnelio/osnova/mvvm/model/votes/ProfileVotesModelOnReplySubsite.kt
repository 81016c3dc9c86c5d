/*
 * Emits the subsite id on intFlow, the same flow that onSubsiteClick uses.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onReplySubsite(id: Int) = intFlow.emit(id)
