/*
 * Creates an entry in a subsite through the API, sending file and link attachments together as one
 * JSON array. It then logs an analytics event classifying the post and returns the new entry's id
 * as a string. A null result throws an exception before anything is logged.
 */
package ru.galnelio.osnova.usecase.entry

import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.google.gson.JsonElement
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class EntryCreateUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<EntryCreateUseCase.Params, String>(dispatcher) {
    data class Params(
        val text: String,
        val subsiteId: Int,
        val files: List<JsonElement>,
        val links: List<JsonElement>
    )

    override suspend fun execute(params: Params): String {
        /**
         * Files come first and links after them in the single list that Gson serializes.
         */
        val attaches = params.files + params.links
        val entry = api.methods
            .entryCreate(params.text, params.subsiteId, gson.toJson(attaches))
            .result
            ?: throw Exception("При запросе произошла ошибка")

        /**
         * Two non-empty lists give mixed, and with both lists empty the entry counts as text.
         */
        val type = if (params.files.isNotEmpty() && params.links.isNotEmpty()) {
            "mixed"
        } else if (params.files.isNotEmpty()) {
            "media"
        } else if (params.links.isNotEmpty()) {
            "links"
        } else {
            "text"
        }

        analyticsManager.logEvent(
            "article_write",
            bundleOf(
                "article_write" to type,
                "article_subsite_id" to params.subsiteId.toString(),
                "article_entry_id" to entry.id.toString(),
            )
        )

        return entry.id.toString()
    }
}
