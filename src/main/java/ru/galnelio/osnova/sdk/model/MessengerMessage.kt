/*
 * Single messenger message with embedded author; removed and sameAuthor default to false when
 * omitted.
 */
package ru.galnelio.osnova.sdk.model

data class MessengerMessage(
        val id: String,
        val type: Int,
        val status: Int,
        val author: MessengerAuthor,
        val text: String,
        val removed: Boolean = false,
        val dtCreated: Long,
        val sameAuthor: Boolean = false
)
