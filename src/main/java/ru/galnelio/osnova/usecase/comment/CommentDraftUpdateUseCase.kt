/*
 * Saves a comment's draft text through CommentsDraftRepo on the dispatcher handed to the UseCase
 * base.
 */
package ru.galnelio.osnova.usecase.comment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.storage.CommentsDraftRepo
import ru.galnelio.osnova.usecase.base.UseCase

open class CommentDraftUpdateUseCase @Inject constructor(
    private val commentsDraftRepo: CommentsDraftRepo,
    dispatcher: CoroutineDispatcher
) : UseCase<CommentDraftUpdateUseCase.Params, Unit>(dispatcher) {
    override suspend fun execute(params: Params) {
        commentsDraftRepo.saveDraft(params.entryId, params.text)
    }

    /**
     * entryId becomes the draft key, so observing or deleting that draft must use the same id.
     */
    data class Params(val entryId: Int, val text: String)
}
