/*
 * Declares suspending channel and chat actions, each but the unread counter fetch keyed by an id
 * string; markChannelAsSpam alone returns a Boolean, the counter fetch a CounterModel.
 */
package ru.galnelio.osnova.messenger

import ru.galnelio.osnova.models.CounterModel

interface MessengerUseCase {
    suspend fun leaveChannel(id: String)

    suspend fun acceptChannel(id: String)

    suspend fun removeMessages(id: String, ids: List<String>)

    suspend fun markChannelAsSpam(id: String, value: Int?): Boolean

    suspend fun markAsRead(id: String, timestamp: Long)

    suspend fun deleteChat(id: String)

    suspend fun ignoreChannel(id: String, value: Boolean)

    suspend fun muteChannel(id: String, value: Boolean)

    suspend fun getUnreadCounter(): CounterModel
}
