/*
 * Implements MessengerRepository on top of MessengerDao, with the database handed to the Repo base
 * class. Each method forwards its arguments to a single DAO call, except markReadUntil, which
 * reads the chat's stored settings, changes them and writes them back.
 */
package ru.galnelio.osnova.messenger

import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.MessengerDao
import ru.galnelio.osnova.db.entities.DBMessengerChannelSettings
import ru.galnelio.osnova.storage.Repo
import javax.inject.Inject

class MessengerRepositoryImpl @Inject constructor(
    database: AppDatabase,
    private val dao: MessengerDao
) : Repo<MessengerDao>(database), MessengerRepository {

    override suspend fun clearChat(chatId: String) {
        dao.messengerChannelLeave(chatId)
    }

    override suspend fun updateChatSettings(chatId: String, muted: Boolean, level: Int) {
        dao.updateMuteSetting(chatId, muted, level)
    }

    override suspend fun setPinned(chatId: String, pinned: Boolean) {
        dao.setChannelHidden(chatId, pinned)
    }

    override suspend fun leaveChat(chatId: String) {
        dao.clearChannel(chatId)
    }

    override suspend fun setArchived(chatId: String, archived: Boolean) {
        dao.setChannelMuted(chatId, archived)
    }

    override suspend fun markReadUntil(chatId: String, time: Long) {
        // When the chat has no stored settings, a new DBMessengerChannelSettings is built from the
        // chat id and time; otherwise only readBeforeTime changes on the loaded row, so its other
        // values are kept when it is inserted again.
        val settings = dao.getChannelSettings(chatId)?.apply {
            readBeforeTime = time
        } ?: DBMessengerChannelSettings(chatId, time)
        dao.insertChannelSettings(settings)
    }

    override suspend fun addMembers(chatId: String, members: List<String>) {
        dao.updateMembers(chatId, members)
    }

    override suspend fun setNotificationLevel(chatId: String, level: Int) {
        dao.setUnreadCount(chatId, level)
    }
}
