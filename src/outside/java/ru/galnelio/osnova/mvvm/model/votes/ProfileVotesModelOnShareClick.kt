/*
 * Share clicks emit the given id on subsiteFlow, suspending the caller while emit runs.
 */
package ru.galnelio.osnova.mvvm.model.votes

suspend fun ProfileVotesModel.onShareClick(id: Int) = subsiteFlow.emit(id)
