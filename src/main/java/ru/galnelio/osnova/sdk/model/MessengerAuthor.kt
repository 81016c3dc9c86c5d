/*
 * Messenger participant, used as message author and channel member; only isVerified defaults.
 */
package ru.galnelio.osnova.sdk.model

data class MessengerAuthor(
        val id: Int,
        val title: String,
        val picture: String,
        val isVerified: Boolean = false,
        val lastSeen: String
)
