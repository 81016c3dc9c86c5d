package ru.galnelio.osnova.adapter

/**
 * A view holder that releases what it holds when its row leaves the window.
 */
interface OsnovaViewHolder {
    fun onDetached()
}
