/*
 * Sends a vote for one quiz item through the quiz vote use case.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase

internal suspend fun HomeChildModel.homeChildQuizVote(entryId: Int, hash: String, itemHash: String) {
    // The second parameter is always an empty string.
    quizVoteUseCase(QuizVoteUseCase.Params(entryId, "", hash, itemHash))
}
