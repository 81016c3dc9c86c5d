/*
 * Loads a quiz by its hash through the quiz load use case, passing fixed 0 and empty-string
 * arguments.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase

// Quiz

internal suspend fun HomeChildModel.homeChildQuizLoad(hash: String) {
    quizLoadUseCase(QuizLoadUseCase.Params(hash, 0, ""))
}
