/*
 * Sends an answer hash for the given quiz id and quiz hash through the vote use case.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase

suspend fun ProfileVotesModel.entryListenerQuizVote(quizId: Int, quizHash: String, answerHash: String) {
    quizVoteUseCase.execute(QuizVoteUseCase.Params(quizId, "", quizHash, answerHash))
}
