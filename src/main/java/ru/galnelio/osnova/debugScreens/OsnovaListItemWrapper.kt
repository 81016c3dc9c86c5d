/*
 * Pairs a sample list item with the title shown above it.
 */
package ru.galnelio.osnova.debugScreens

import ru.galnelio.osnova.adapter.OsnovaListItem

class OsnovaListItemWrapper(
    val description: String,
    val item: OsnovaListItem
)
