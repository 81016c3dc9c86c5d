/*
 * Runs the quiz load use case for one quiz hash and suspends until it returns.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase

suspend fun ProfileVotesModel.entryListenerQuizLoad(quizHash: String) {
    quizLoadUseCase.execute(QuizLoadUseCase.Params(quizHash, 0, ""))
}
