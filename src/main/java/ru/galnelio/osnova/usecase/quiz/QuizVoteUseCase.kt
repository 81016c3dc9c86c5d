/*
 * Casts or clears a vote on a quiz and returns the entry's stored blocks updated with the outcome.
 * The server is called first. The stored block's items are then merged with the server's items as
 * on load, serialized with Gson and saved with the quiz through EntriesRepo, and the entry's
 * blocks are reloaded by id and tag.
 */
package ru.galnelio.osnova.usecase.quiz

import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.blocks.QuizBlock
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class QuizVoteUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val api: API
): UseCase<QuizVoteUseCase.Params, List<DBBlock>>(dispatcher) {
    data class Params(
        val entryId: Int,
        val entryTag: String,
        val hash: String,
        val itemHash: String
    )

    override suspend fun execute(params: Params): List<DBBlock> {
        /**
         * An empty itemHash resets the vote for this quiz and entry; any other value votes for
         * that item.
         */
        val response = if (params.itemHash.isNotEmpty()) {
            api.methods.quizVote(params.hash, params.entryId, params.itemHash)
        } else {
            api.methods.quizReset(params.hash, params.entryId)
        }
        /**
         * Without a server result nothing is stored and an empty list is returned.
         */
        val quiz = response.result ?: return emptyList()
        val blockResult = entriesRepo.loadBlock(params.hash)
        val oldItems = blockResult?.quiz?.getItems(gson)
        // Take fresh results from the server, keeping the locally stored item texts
        val items = mutableMapOf<String, QuizBlock.Item>()
        quiz.getItems().let {
            // If the block is not stored locally, oldItems is null, no items are kept and an empty
            // JSON object is saved.
            oldItems?.entries?.forEach { (id, item) ->
                it[id]?.let {newItem ->
                    newItem.text = item.text
                    items[id] = newItem
                }
            }
        }
        val blockData = gson.toJsonTree(items).toString()
        entriesRepo.updateQuizBlock(params.hash, quiz, blockData)
        /**
         * Unlike the load path, blocks are reloaded without checking that the id or tag is set.
         */
        return entriesRepo.loadBlocksByTag(params.entryId, params.entryTag)
    }
}
