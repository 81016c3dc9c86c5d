/*
 * Submits a quiz vote, passing the form data as the item hash along with an empty entry tag.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase

suspend fun BookmarksModel.quizVote(
    entryId: Int,
    hash: String,
    formData: String,
) {
    quizVoteUseCase(QuizVoteUseCase.Params(
        entryId = entryId,
        entryTag = "",
        hash = hash,
        itemHash = formData,
    ))
}
