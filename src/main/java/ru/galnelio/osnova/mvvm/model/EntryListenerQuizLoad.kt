/*
 * Runs quizLoadUseCase for the given quiz hash, with fixed values for its other two parameters.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase

suspend fun SubsiteEntriesModel.entryListenerQuizLoad(
    hash: String
) {
    quizLoadUseCase(
        QuizLoadUseCase.Params(hash, 0, "")
    )
}
