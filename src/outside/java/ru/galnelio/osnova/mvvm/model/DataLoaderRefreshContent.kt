/*
 * Replaces the stored search results with a fresh page. It first clears the content entries and
 * the three subsite tags, then saves users, sections, companies and contents in the same way as
 * loadingContent.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.SearchV2Result

suspend fun SearchModel.DataLoader.refreshContent(
    searchResultContent: SearchV2Result.SearchResultContent
) {
    // Удаляем записи
    entriesRepo.clearEntries(tags.contentTag)
    // Deletes the same three tags that are filled again below.
    subsitesRepo.deleteSubsitesByTags(listOf(tags.userTag, tags.companyTag, tags.sectionTag))

    // Сохраняем информацию о сайтах
    subsitesRepo.replaceSubsites(searchResultContent.subsites?.users, tags.userTag)
    subsitesRepo.replaceSubsites(searchResultContent.subsites?.sections, tags.sectionTag)
    subsitesRepo.replaceSubsites(searchResultContent.subsites?.companies, tags.companyTag)

    // Сохраняем новые записи
    entriesRepo.insertAllV2(searchResultContent.contents, tags.contentTag)
}
