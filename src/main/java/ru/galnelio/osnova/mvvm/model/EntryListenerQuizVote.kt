/*
 * Submits a quiz vote through quizVoteUseCase with the entry id, quiz hash and answers hash,
 * keeping the second parameter fixed.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase

suspend fun SubsiteEntriesModel.entryListenerQuizVote(
    entryId: Int,
    hash: String,
    answersHash: String
) {
    quizVoteUseCase(
        QuizVoteUseCase.Params(entryId, "", hash, answersHash)
    )
}
