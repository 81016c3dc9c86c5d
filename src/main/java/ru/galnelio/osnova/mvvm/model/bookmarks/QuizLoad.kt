/*
 * Loads a quiz by hash, passing entry id zero and an empty tag.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase

suspend fun BookmarksModel.quizLoad(id: String) {
    quizLoadUseCase(QuizLoadUseCase.Params(
        hash = id,
        entryId = 0,
        entryTag = ""
    ))
}
