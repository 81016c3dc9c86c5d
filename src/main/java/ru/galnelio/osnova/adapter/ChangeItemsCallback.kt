package ru.galnelio.osnova.adapter

/**
 * Told after a queued submission is applied; [type] is the position value given with it.
 */
interface ChangeItemsCallback {
    fun onChanged(type: Int)
}
