/*
 * Refreshes a quiz block's results from the server and returns the entry's stored blocks. The
 * stored block is read and its items parsed with Gson before the server call. The merged items are
 * then saved as JSON with the server quiz through EntriesRepo, and the entry's blocks are reloaded
 * from storage.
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

class QuizLoadUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val api: API
): UseCase<QuizLoadUseCase.Params, List<DBBlock>>(dispatcher) {
    data class Params(
        val hash: String,
        val entryId: Int,
        val entryTag: String
    )

    override suspend fun execute(params: Params): List<DBBlock> {
        val blockResult = entriesRepo.loadBlock(params.hash)
        val oldItems = blockResult?.quiz?.getItems(gson)
        val response = api.methods.quizResults(params.hash)
        /**
         * A null result ends the call with an empty list before anything is written.
         */
        val quiz = response.result ?: return emptyList()

        // Take fresh results from the server, keeping the locally stored item texts
        val items = mutableMapOf<String, QuizBlock.Item>()
        /**
         * Only ids present in both the stored and the server items reach the map, so with no
         * stored block an empty JSON object is saved.
         */
        quiz.getItems().let {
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
         * Blocks are reloaded only when the entry has a non-zero id or a non-empty tag; otherwise
         * the result is empty.
         */
        return if (params.entryId != 0 || params.entryTag.isNotEmpty()) {
            entriesRepo.loadBlocksByTag(params.entryId, params.entryTag)
        } else emptyList()
    }
}
