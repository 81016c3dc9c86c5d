package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.EntryV2

/**
 * Class that represents task of fetching news from the API.
 */
internal class NewsFetchTask(
    private val newsId: Number
) {
    /**
     * Invokes the task (aka performs network request).
     *
     * Returns the news entries, or null when the response has no result.
     */
    suspend operator fun invoke(): List<EntryV2>? {
        val methods = API.instance.methodsV2
        val response = methods.news(newsId)
        // Null is passed on to NewsLoadUpdate, which saves it as an empty list.
        return response.result?.news
    }
}
