package ru.galnelio.osnova.db.entities

import com.google.gson.Gson
import ru.galnelio.osnova.models.ConsolidationItemPositions

/**
 * Every field has a default, so it builds with no arguments. inAppTagName can change later.
 */
data class DBConsolidationItemPositions(
		val id: Int = 0,
		val data: String? = null,
		var inAppTagName: String? = null
) {
	companion object {
		// The positions are stored as their JSON in data.
		fun fromModel(model: ConsolidationItemPositions) = DBConsolidationItemPositions(data = Gson().toJson(model))
	}
}
