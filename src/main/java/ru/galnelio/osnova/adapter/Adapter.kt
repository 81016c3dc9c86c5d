package ru.galnelio.osnova.adapter

/**
 * A list adapter of [OsnovaListItem]s: the items shown, the item index for an adapter position,
 * and the way new items come in ([queue] = diffed in the background, one submission after another;
 * otherwise replaced at once). [position] is handed on to the change callback.
 */
interface Adapter {
    val items: List<OsnovaListItem>

    fun toPosition(position: Int): Int

    fun submitItems(newItems: List<OsnovaListItem>, queue: Boolean, position: Int = 0)
}
