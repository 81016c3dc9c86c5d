package ru.galnelio.osnova.adapter

/**
 * Row gestures an adapter reports to its screen.
 */
interface ListItemsCallback {
    fun onReply(messageId: String)
}
