package ru.galnelio.osnova.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list item holding a horizontal list, whose scroll position the adapter keeps across recycling.
 */
interface OsnovaHorizontalScrollListItem {
    fun getCurrentPosition(holder: RecyclerView.ViewHolder): Int

    fun scrollToPosition(holder: RecyclerView.ViewHolder, position: Int)
}
