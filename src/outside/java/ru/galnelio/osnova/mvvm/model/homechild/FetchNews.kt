/*
 * Loads one news page from the API for the given page key.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.model.EntryV2

internal suspend fun HomeChildModel.fetchNews(nextPage: Int?): List<EntryV2> {
    // A response with no result or no news gives an empty list.
    return api.methods.news(nextPage).result?.news ?: listOf()
}
