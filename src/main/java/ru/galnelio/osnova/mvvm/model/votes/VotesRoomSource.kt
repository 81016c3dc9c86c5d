package ru.galnelio.osnova.mvvm.model.votes

import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.mvvm.model.homechild.EntriesFeedSource
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.SubsitesRepo

/**
 * Room pages of the profile votes list: the entries stored under the votes tag.
 */
class VotesRoomSource {
    /**
     * Builds an entries feed source for the given tag and page offset.
     */
    class Factory @Inject constructor(
        private val db: AppDatabase,
        private val entriesRepo: EntriesRepo,
        private val subsitesRepo: SubsitesRepo
    ) {
        fun create(tag: String, page: Int): EntriesFeedSource = EntriesFeedSource(tag, page, db, entriesRepo, subsitesRepo)
    }
}
