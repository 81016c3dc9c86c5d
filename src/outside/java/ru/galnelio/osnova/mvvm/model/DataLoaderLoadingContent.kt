/*
 * Adds one page of search results to local storage without clearing anything first. Users,
 * sections and companies are each passed to replaceSubsites under their own tag, and then the
 * contents are inserted under the content tag.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.SearchV2Result

suspend fun SearchModel.DataLoader.loadingContent(
    searchResultContent: SearchV2Result.SearchResultContent
) {
    // Сохраняем информацию о сайтах
    subsitesRepo.replaceSubsites(searchResultContent.subsites?.users, tags.userTag)
    subsitesRepo.replaceSubsites(searchResultContent.subsites?.sections, tags.sectionTag)
    subsitesRepo.replaceSubsites(searchResultContent.subsites?.companies, tags.companyTag)

    // Сохраняем новые записи
    entriesRepo.insertAllV2(searchResultContent.contents, tags.contentTag)
}
