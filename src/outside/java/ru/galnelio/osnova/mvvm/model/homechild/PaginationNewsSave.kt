/*
 * Stores a fetched news page and its next-page key through the entries repository's update block.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.model.EntryV2

internal suspend fun HomeChildModel.paginationNewsSave(items: List<EntryV2>, nextPage: Int?) {
    entriesRepo.update { saveNewsPage(items, nextPage) }
}
