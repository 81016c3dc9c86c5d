/*
 * Takes a comment id, fetches its extra controls from the API, and stores them locally in
 * CommentsRepo.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withTimeout

import ru.galnelio.osnova.sdk.methods.OsnovaMethodsV2
import ru.galnelio.osnova.storage.CommentsRepo
import ru.galnelio.osnova.usecase.base.UseCase

open class CommentEtcControlsUseCase @Inject constructor(
    private val api: OsnovaMethodsV2.Methods,
    private val commentsRepo: CommentsRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<Int, Unit>(dispatcher) {
    override suspend fun execute(params: Int) {
        // A null result aborts with a generic Exception before anything is saved.
        val result = api.commentEtcControls(params).result
            ?: throw Exception("При запросе произошла ошибка")

        // If saving takes longer than 1000 ms, withTimeout cancels it and throws
        // TimeoutCancellationException.
        withTimeout(1000) {
            commentsRepo.saveEtcControls(params, result.etcControls)
        }
    }
}
