/*
 * Checks each storage repository against a Room database from openTestDatabase. Each repository is
 * built from that database and the DAO that RoomModule provides for it, so they are wired as the
 * app wires them. Each test writes through one repository and reads back through the same one, and
 * the database is closed after every test. The entry and subsite tests run on Dispatchers.IO; the
 * rest run on runBlocking's own thread. The subsite mappers are built by hand, while several entry
 * mappers come from build(...).
 */
package ru.galnelio.osnova.storage

import android.app.Application
import androidx.paging.PagingSource
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.build
import ru.galnelio.osnova.db.entities.DBPagingRemoteKey
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.di.RoomModule
import ru.galnelio.osnova.mapper.BlockMapper
import ru.galnelio.osnova.mapper.EntryMapper
import ru.galnelio.osnova.mapper.EntryV2Mapper
import ru.galnelio.osnova.mapper.SubsiteMapper
import ru.galnelio.osnova.mapper.SubsiteRepostMapper
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.mapper.VoterMapper
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoMapper
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoOldMapper
import ru.galnelio.osnova.mapper.embeds.EntryEtcControlsMapper
import ru.galnelio.osnova.mapper.embeds.ExternalServiceMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.sdk.model.BookmarkItemResponse
import ru.galnelio.osnova.sdk.model.EntryV2
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.sdk.model.SubsiteV2
import ru.galnelio.osnova.sdk.model.Voter

/** The storage repositories writing and reading back through the app's Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageReposTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own database and sees
     * nothing written by another test.
     */
    private val database = openTestDatabase()

    /**
     * Closing after each test releases the database this instance opened; without it every test
     * would leave one open.
     */
    @After
    fun close() = database.close()

    @Test
    fun timeoutKeepsTheOtherFeedsEntry() = runBlocking {
        val repo = TimeoutRepo(database, RoomModule.provideTimeoutDao(database))
        // Before anything is written there is no timeout stored for my feed, so the lookup gives
        // null rather than a default.
        assertNull(repo.getTimeout(true))

        // The other feed is written first and my feed second, so the test shows the second write
        // does not replace the first: the two feeds keep separate values, 10 and 20.
        repo.updateLastEntry(10, isMyFeed = false)
        repo.updateLastEntry(20, isMyFeed = true)

        assertEquals(10, repo.getTimeout(false))
        assertEquals(20, repo.getTimeout(true))
    }

    @Test
    fun bookmarksAreStoredUnderTheirTag() = runBlocking {
        val repo = BookmarksRepo(database, RoomModule.provideBookmarksDao(database))
        // Gson sets only the id from the JSON, so the entry is 7 and every other field keeps its
        // default; the item's type "entry" is what the type filter below matches.
        val item = BookmarkItemResponse(type = "entry", date = 100, entryV2 = Gson().fromJson("{\"id\": 7}", EntryV2::class.java))

        repo.saveBookmarks(listOf(item), "bookmarks")

        // A null type counts across all types under the tag, while "entry" counts only that type;
        // with one item both give 1.
        assertEquals(1, repo.countBookmarks(null, "bookmarks"))
        assertEquals(1, repo.countBookmarks("entry", "bookmarks"))
        // single() fails the test unless exactly one bookmark comes back under the tag.
        val stored = repo.getBookmarks(null, "bookmarks", 0).single()
        assertEquals(7, stored.id)
        assertEquals("entry", stored.type)

        // Deleting by tag removes what was stored under it, so the count falls back to 0.
        repo.deleteBookmarks("bookmarks")
        assertEquals(0, repo.countBookmarks(null, "bookmarks"))
    }

    @Test
    fun remoteKeyIsReadBackByLabel() = runBlocking {
        val repo = PagingRemoteKeyRepo(database, RoomModule.providePagingRemoteKeyDao(database))

        // The key is stored under the label "bookmarks" with offset 20 and lastId 5; both lookups
        // below find it by that label.
        repo.saveRemoteKey(DBPagingRemoteKey("bookmarks", offset = 20, lastId = 5))

        assertEquals(5, repo.getRemoteKey("bookmarks")?.lastId)
        // The count flow gives 20, the same number as the stored offset.
        assertEquals(20, repo.getRemoteKeyCountFlow("bookmarks").first())
        repo.deleteRemoteKeys("bookmarks")
        assertNull(repo.getRemoteKey("bookmarks"))
    }

    @Test
    fun notificationsCountIsObserved() = runBlocking {
        val repo = NotificationsCountRepo(database, RoomModule.provideNotificationsCountDao(database))

        // first() takes the flow's current value, which already holds the count of 3 written
        // above.
        repo.updateCount(3)

        assertEquals(3, repo.getNotificationsCount().first())
    }

    @Test
    fun votersAreKeyedByTheAnswersMapKeysPerEntry() = runBlocking {
        val repo = VotersRepo(database, RoomModule.provideVotersDao(database), VoterMapper())
        // The voter's own first argument is 0, yet below its stored voterId is 42, so a stored
        // voter takes its id from the map key, parsed as a number.
        val voter = Voter(0, "Иван", null, 1, null, null)

        // Entry 5 gets keys "42" and "43"; entry 6 gets "42" again, so the same key under two
        // entries must be kept as two rows.
        repo.saveVoters(5, mapOf("42" to voter, "43" to voter))
        repo.saveVoters(6, mapOf("42" to voter))

        assertEquals(2, repo.observeVotersCount(5).first())
        // A Refresh load with a null key and a load size of 10 reads the first page of entry 6's
        // voters; the cast fails the test if the load gives an error instead of a page.
        val page = repo.getVotersPagingSource(6).load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(42), page.data.map { it.voterId })
        // Deleting entry 5's voters brings its count to 0 and leaves entry 6's single voter in
        // place.
        repo.deleteVoters(5)
        assertEquals(0, repo.observeVotersCount(5).first())
        assertEquals(1, repo.observeVotersCount(6).first())
    }

    @Test
    fun entriesAreStoredUnderTheirTagAndTakeVotes() = runBlocking(Dispatchers.IO) {
        val repo = EntriesRepo(database, RoomModule.provideEntryDao(database), build(BlockMapper::class.java), build(EntryMapper::class.java),
            build(EntryV2Mapper::class.java), build(SubsiteMapper::class.java), build(SubsiteV2Mapper::class.java), EntryEtcControlsMapper())
        // Each entry has only id and subsiteId set; entries 7 and 8 both belong to subsite 3.
        val entries = listOf(7, 8).map { Gson().fromJson("{\"id\": $it, \"subsiteId\": 3}", EntryV2::class.java) }

        repo.insertAllV2(entries, "timeline")

        assertEquals(2, repo.countEntries("timeline"))
        // The ids come back as 7, 8, the order they were inserted in under the tag.
        assertEquals(listOf(7, 8), repo.loadEntryIds("timeline"))
        // updateLikes takes only the entry id, not the tag, yet the new sum of 5 is read back
        // under "timeline".
        repo.updateLikes(8, LikesOld(summ = 5, isLiked = 1))
        assertEquals(5, repo.loadDbEntry(8, "timeline")?.likes?.summ)
        // Removing by id drops entry 7 and leaves 8 under the tag.
        repo.removeEntry(7)
        assertEquals(listOf(8), repo.loadEntryIds("timeline"))
    }

    /**
     * Both subsite mappers share one ThumbMapper; the repository takes the older-format mapper,
     * the v2 mapper and the repost mapper in that order.
     */
    private fun subsitesRepo(): SubsitesRepo {
        val thumbs = ThumbMapper(ExternalServiceMapper())
        return SubsitesRepo(
            database, RoomModule.provideSubsiteDao(database),
            SubsiteMapper(thumbs, SubsiteContactMapper(), SubsiteCountersOldMapper(), SubsiteCommentEditorMapper(), DBBannedInfoOldMapper()),
            SubsiteV2Mapper(thumbs, SubsiteContactMapper(), SubsiteCountersMapper(), SubsiteCountersOldMapper(), SubsiteCommentEditorMapper(), DBBannedInfoMapper()),
            SubsiteRepostMapper()
        )
    }

    @Test
    fun emptyAndMissingStringListsAreReadBackAsStored() = runBlocking(Dispatchers.IO) {
        val repo = subsitesRepo()
        // An empty hashtags array and an explicit null userHashes are the two cases that must come
        // back unchanged.
        val subsite = Gson().fromJson("{\"id\": 5, \"name\": \"Блог\", \"hashtags\": [], \"userHashes\": null}", SubsiteV2::class.java)

        repo.addSubsites(listOf(subsite), "subs")

        val stored = repo.getSubsitesByTag("subs").single()
        // The empty list comes back empty rather than null, and the null stays null, so the stored
        // form keeps the two apart.
        assertEquals(emptyList<String>(), stored.hashtags)
        assertNull(stored.userHashes)
    }

    @Test
    fun aRefreshWithNoSubscribersLeftClearsTheStoredOnes() = runBlocking(Dispatchers.IO) {
        val repo = subsitesRepo()
        // insertSubsiteV2 stores the subsites in threeSubscribers under the tag
        // RepoTags.subsiteSubscribers(5), which is how subscriber 6 is found below.
        val withOne = Gson().fromJson("{\"id\": 5, \"name\": \"Блог\", \"threeSubscribers\": [{\"id\": 6, \"name\": \"Читатель\"}]}", SubsiteV2::class.java)
        val withNone = Gson().fromJson("{\"id\": 5, \"name\": \"Блог\", \"threeSubscribers\": []}", SubsiteV2::class.java)

        repo.insertSubsiteV2(withOne)
        assertEquals(listOf(6), repo.getSubsitesByTag(RepoTags.subsiteSubscribers(5)).map { it.id })

        // Inserting the same subsite again with an empty list removes the earlier subscriber 6
        // under that tag instead of leaving it there.
        repo.insertSubsiteV2(withNone)
        assertEquals(emptyList<Int>(), repo.getSubsitesByTag(RepoTags.subsiteSubscribers(5)).map { it.id })
    }

    @Test
    fun subscribersCountChangesUnderTheTagAndStopsAtZero() = runBlocking(Dispatchers.IO) {
        val repo = subsitesRepo()
        // The counter starts at 1, so one add makes 2, and three removes would take it below zero.
        val subsite = Gson().fromJson("{\"id\": 5, \"name\": \"Блог\", \"counters\": {\"subscribers\": 1}}", SubsiteV2::class.java)

        repo.addSubsites(listOf(subsite), "subs")
        repo.changeSubscribersCount(5, "subs", add = true)
        assertEquals(2, repo.getSubsitesByTag("subs").single().counters?.subscribers)

        // From 2, three removals would reach -1, but the count stops at 0.
        repo.changeSubscribersCount(5, "subs", add = false)
        repo.changeSubscribersCount(5, "subs", add = false)
        repo.changeSubscribersCount(5, "subs", add = false)
        assertEquals(0, repo.getSubsitesByTag("subs").single().counters?.subscribers)
    }
}
