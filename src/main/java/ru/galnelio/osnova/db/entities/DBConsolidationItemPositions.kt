package ru.galnelio.osnova.db.entities

/**
 * Every field has a default, so it builds with no arguments. inAppTagName can change later.
 */
data class DBConsolidationItemPositions(
		val id: Int = 0,
		val data: String? = null,
		var inAppTagName: String? = null
)
