/*
 * Carries adapter list items plus diffing, animation and tag flags.
 */
package ru.galnelio.osnova.models

import ru.galnelio.osnova.adapter.OsnovaListItem

data class AdapterItems(val list: List<OsnovaListItem>, val diffUtil: Boolean = true, val itemAnimator: Boolean = false, val tag: Int = -1)
