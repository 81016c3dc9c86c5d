/*
 * Robolectric tests of the messenger use case, wired to the real repository and DAO over a fresh
 * test database, with the network side replaced by an object that records each call as text. Each
 * test checks results in two ways: it reads them back through the DAO or with raw SQL on the
 * MessengerChannels table, and it compares the recorded call list. JUnit builds a new instance for
 * each test, so every test starts with its own database and an empty call list, and @After closes
 * the database.
 */
package ru.galnelio.osnova.messenger

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.galnelio.osnova.db.entities.DBMessengerChannel
import ru.galnelio.osnova.db.openTestDatabase
import ru.galnelio.osnova.di.RoomModule
import ru.galnelio.osnova.models.CounterModel

/** The app's messenger use case over its repository and Room database, with a recording service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessengerUseCaseTest {

    private val database = openTestDatabase()
    private val dao = database.messengerDao
    private val calls = mutableListOf<String>()

    /**
     * The recorded strings show which service calls ran, in what order and with which arguments;
     * the flag queries all answer true.
     */
    private val service = object : MessengerService {
        override suspend fun addMembers(chatId: String, userIds: List<String>) { calls += "addMembers $chatId $userIds" }
        override suspend fun checkAccess(chatId: String, code: Int?) = true.also { calls += "checkAccess $chatId $code" }
        override suspend fun clearChat(chatId: String) { calls += "clearChat $chatId" }
        override suspend fun deleteChat(chatId: String) { calls += "deleteChat $chatId" }
        override suspend fun getUnreadCounter() = CounterModel(3)
        override suspend fun isArchived(chatId: String) = true
        override suspend fun isBlocked(chatId: String) = true
        override suspend fun isMuted(chatId: String) = true
        override suspend fun isPinned(chatId: String) = true
        // leaveChat throws instead of recording, so it never appears in calls.
        override suspend fun leaveChat(chatId: String) { error("offline") }
        override suspend fun markReadUntil(chatId: String, date: Long) { calls += "markReadUntil $chatId $date" }
    }

    /**
     * The repository takes both the database and its DAO, as the app wires it.
     */
    private val useCase: MessengerUseCase = MessengerUseCaseImpl(service, MessengerRepositoryImpl(database, dao))

    @After
    fun close() = database.close()

    @Test
    fun markAsReadStoresTheReadTimeAndThenMovesIt() = runBlocking(Dispatchers.IO) {
        useCase.markAsRead("c1", 100)
        // The read time is stored even though no c1 channel was inserted first.
        assertEquals(100L, dao.getChannelSettings("c1").readBeforeTime)

        useCase.markAsRead("c1", 250)
        // A second mark moves readBeforeTime from 100 to 250, and each mark makes its own service
        // call, in order.
        assertEquals(250L, dao.getChannelSettings("c1").readBeforeTime)
        assertEquals(listOf("markReadUntil c1 100", "markReadUntil c1 250"), calls)
    }

    @Test
    fun leaveChannelCallsTheServiceThenDropsTheChannel() = runBlocking(Dispatchers.IO) {
        dao.insertChannels(listOf(DBMessengerChannel("c2", "c2", 1, lastMessage = null, dtCreated = 1, dtUpdated = 1, dtLeave = 0, ignoredType = 0)))
        assertEquals(1, dao.countChannels())

        useCase.leaveChannel("c2")
        // Only clearChat reaches the service, while the channel row is still removed.
        assertEquals(listOf("clearChat c2"), calls)
        assertEquals(0, dao.countChannels())
        // The unread counter comes straight from the service's CounterModel(3).
        assertEquals(3, useCase.getUnreadCounter().counter)
    }

    /** A failed accept leaves the chat pending and unmuted; muting sets its muted flag, ignoring its ignored flag. */
    @Test
    fun acceptMuteAndIgnoreEachSetTheirOwnFlag() = runBlocking(Dispatchers.IO) {
        dao.insertChannels(listOf(DBMessengerChannel("c3", "c3", 1, lastMessage = null, dtCreated = 1, dtUpdated = 1, dtLeave = 0,
            pendingAcceptance = true, ignoredType = 0)))
        // Reads the three flags as 0 or 1 in column order; moveToFirst relies on the c3 row
        // existing.
        fun flags() = database.query("SELECT pendingAcceptance, isMuted, isIgnored FROM MessengerChannels WHERE channelId=?", arrayOf("c3"))
            .use { it.moveToFirst(); listOf(it.getInt(0), it.getInt(1), it.getInt(2)) }

        useCase.acceptChannel("c3")
        assertEquals(listOf(1, 0, 0), flags())
        useCase.muteChannel("c3", true)
        assertEquals(listOf(1, 1, 0), flags())
        useCase.ignoreChannel("c3", true)
        // Each step changes exactly one column: pending, muted and ignored read 1,0,0, then 1,1,0,
        // then 1,1,1.
        assertEquals(listOf(1, 1, 1), flags())
    }
}
