/*
 * Wraps a block with its entry id and in-entry flag.
 */
package ru.galnelio.osnova.view.widget.blocks.base

data class BlockData<T>(
    val block: T,
    val entryId: Int = 0,
    val inEntry: Boolean = false
)
