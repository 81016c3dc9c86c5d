/*
 * Asks the server to extract attachment data from a link and returns the first raw JSON element
 * together with its parsed Attach form, so callers can keep the untouched JSON beside the typed
 * model. ExtractedLink and LinkState describe a link's loading state alongside those two values.
 */
package ru.galnelio.osnova.usecase

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.usecase.base.UseCase

class LinkExtractUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val api: API
) : UseCase<String, Pair<JsonElement?, Attach?>>(dispatcher) {
    data class ExtractedLink(
        val linkState: LinkState,
        val attach: Attach? = null,
        var attachRaw: JsonElement? = null
    )

    enum class LinkState { NORMAL, LOADING, ERROR }

    override suspend fun execute(link: String): Pair<JsonElement?, Attach?> {
        val response = api.methods.uploaderExtractJson(link)
        // The anonymous TypeToken subclass keeps the List<Attach> generic type at runtime, which
        // Gson needs in order to build Attach objects rather than untyped maps.
        val typeToken = object : TypeToken<List<Attach>>() {}.type
        val list = gson.fromJson<List<Attach>>(response.result, typeToken)
        // A non-array result fails; an empty array gives null in both pair slots.
        val jsonElement = response.result?.firstOrNull()
        return Pair(jsonElement, list.firstOrNull())
    }
}
