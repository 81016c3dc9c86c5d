/*
 * Loads a quiz by its hash through the quiz load use case. On success it republishes the model's
 * current items so observers redraw.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase

internal suspend fun SearchHashtagModel.loadQuiz(hash: String) {
    // Only the hash varies, and the other two params are fixed.
    val result = quizLoadUseCase(QuizLoadUseCase.Params(hash, 0, ""))
    try {
        when (result) {
            is Either.Success -> listItems.postValue(itemsManager.getItems())
            is Either.Failure -> {}
        }
    } catch (e: Exception) {
        Either.Failure(e)
    }
}
