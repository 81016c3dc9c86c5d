/*
 * Room entity keeping one rating row per subsite, with a composite index on tabName, inAppTagName
 * and inAppUniqueTag for queries that filter on those columns.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "ratings",
    indices = [
        Index(value = ["tabName", "inAppTagName", "inAppUniqueTag"]),
    ],
)
/**
 * The column default matches the Kotlin default, so rows inserted without inAppTagName also get
 * "default".
 */
data class DBRating(
    @PrimaryKey val subsiteId: Int,

    val position: Int? = null,
    val state: Int = 0,
    val rating: String? = null,

    val categoryName: String,
    val categoryId: String,
    val tabName: String,
    val tabTag: String,

    @ColumnInfo(defaultValue = "default")
    var inAppTagName: String = "default",
    var inAppUniqueTag: String = "",
)
