/*
 * Loads one page of feed entries for a tag from the local Room database and joins each entry with
 * its author, subsite, repost author and block list into EntryPojoMini objects. It extends
 * RoomSourceFlow by supplying the tables it watches through tableNames and the query through
 * loadItems. All reads for one page run inside a single database transaction. Factory builds an
 * instance for a given tag and page.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.room.withTransaction
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.AppTablesReferences
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.source.RoomSourceFlow
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.SubsitesRepo

class EntriesFeedSource(
    private val tag: String,
    private val page: Int,
    db: AppDatabase,
    private val entriesRepo: EntriesRepo,
    private val subsitesRepo: SubsitesRepo
) : RoomSourceFlow<EntryPojoMini>(db) {

    override val tableNames: Array<String> = AppTablesReferences.instance.entryTables

    override suspend fun loadItems(): List<EntryPojoMini> {
        return db.withTransaction {

            val dbEntries = entriesRepo.loadDbEntriesByTag(tag, page)
            // Presized because exactly one EntryPojoMini is added per database row, in the
            // repository's order.
            val result = ArrayList<EntryPojoMini>(dbEntries.size)

            for (dbEntry in dbEntries) {

                // Each entry needs three subsite lookups and one block-list query, so a page of 20
                // entries makes 1 + 4 × 20 = 81 repository calls inside the transaction.
                val author = subsitesRepo.getSubsiteMini(dbEntry.authorId, tag)
                val subsite = subsitesRepo.getSubsiteMini(dbEntry.subsiteId, tag)
                val repostAuthor = subsitesRepo.getSubsiteMini(dbEntry.repostAuthorId, tag)

                val blocks = entriesRepo.loadBlockList(dbEntry.id, tag)

                result.add(
                    EntryPojoMini(
                        dbEntry,
                        author,
                        subsite,
                        repostAuthor,
                        blocks
                    )
                )
            }

            result
        }
    }

    interface Factory {
        fun create(tag: String, page: Int): EntriesFeedSource
    }
}
