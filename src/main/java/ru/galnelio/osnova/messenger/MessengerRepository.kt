/*
 * Declares suspending chat operations, each keyed by a chat id string and returning nothing, that
 * change membership, history, read position, archive, pin and notification settings.
 */
package ru.galnelio.osnova.messenger

interface MessengerRepository {
    suspend fun addMembers(chatId: String, members: List<String>)

    suspend fun clearChat(chatId: String)

    suspend fun leaveChat(chatId: String)

    suspend fun markReadUntil(chatId: String, time: Long)

    suspend fun setArchived(chatId: String, archived: Boolean)

    suspend fun setNotificationLevel(chatId: String, level: Int)

    suspend fun setPinned(chatId: String, pinned: Boolean)

    suspend fun updateChatSettings(chatId: String, muted: Boolean, level: Int)
}
