/*
 * Clears cached timeline data on refresh only. It removes the main list's paging key and entries,
 * the footer entries, and each enabled section's paging key and rows, using the same tags the
 * parsed-timeline saver writes.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.paging.LoadType

internal suspend fun HomeChildModel.saveLoadKeys(loadType: LoadType) {
    // Append and prepend loads keep the existing rows.
    if (loadType != LoadType.REFRESH) return

    // Clear the main list and its paging key
    pagingRemoteKeyRepo.deleteByTag(tag)
    entriesRepo.deleteByTag(tag)

    if (timeLineConfiguration.isFooterEnabled()) {
        entriesRepo.deleteByTag(footerTitle)
    }

    with(timeLineConfiguration) {
        if (isMainEnabled()) {
            pagingRemoteKeyRepo.deleteByTag(ratingsTag)
            entriesRepo.deleteByTag(ratingsTag)
        }
        if (isVacanciesEnabled()) {
            pagingRemoteKeyRepo.deleteByTag(repoTag)
            vacanciesRepo.deleteByTag(repoTag)
        }
        if (isEventsEnabled()) {
            pagingRemoteKeyRepo.deleteByTag(headerTitle)
            eventsRepo.deleteByTag(headerTitle)
        }
        if (isRatingEnabled()) {
            pagingRemoteKeyRepo.deleteByTag(eventsTag)
            ratingsRepo.deleteByTag(eventsTag)
        }
    }
}
