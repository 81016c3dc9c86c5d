/*
 * Room table of rows keyed by a Long id; every column has a default, so DBSingle() builds an empty
 * row.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "singles",
)
data class DBSingle(
    @PrimaryKey var id: Long = 0,
    var name: String = "",
    var data: String? = null,
    var expire: Long? = null,
    var count: Int = 0,
)
