/*
 * Submits a quiz vote for an entry, using the quiz hash and the selected items hash. On success it
 * republishes the model's current items, and failures leave the list unchanged.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase

internal suspend fun SearchHashtagModel.voteQuiz(entryId: Int, quizHash: String, itemsHash: String) {
    val result = quizVoteUseCase(QuizVoteUseCase.Params(entryId, "", quizHash, itemsHash))
    try {
        when (result) {
            is Either.Success -> listItems.postValue(itemsManager.getItems())
            is Either.Failure -> {}
        }
    } catch (e: Exception) {
        Either.Failure(e)
    }
}
