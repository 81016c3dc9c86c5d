/*
 * Declares suspending chat calls: per-chat actions and Boolean status queries (archived, blocked,
 * muted, pinned, access), each taking a chat id, plus a parameterless fetch of the unread counter
 * model.
 */
package ru.galnelio.osnova.messenger

import ru.galnelio.osnova.models.CounterModel

interface MessengerService {
    suspend fun addMembers(chatId: String, userIds: List<String>)

    // code may be null
    suspend fun checkAccess(chatId: String, code: Int?): Boolean

    suspend fun clearChat(chatId: String)

    suspend fun deleteChat(chatId: String)

    suspend fun getUnreadCounter(): CounterModel

    suspend fun isArchived(chatId: String): Boolean

    suspend fun isBlocked(chatId: String): Boolean

    suspend fun isMuted(chatId: String): Boolean

    suspend fun isPinned(chatId: String): Boolean

    suspend fun leaveChat(chatId: String)

    suspend fun markReadUntil(chatId: String, date: Long)
}
