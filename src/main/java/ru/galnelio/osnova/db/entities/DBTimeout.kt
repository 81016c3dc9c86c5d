/*
 * Room entity whose id defaults to 0, holding two last visible entry ids, one for my feed and one
 * for the whole site.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "timeout")
data class DBTimeout(
    @PrimaryKey val id: Int = 0,
    var lastVisibleEntryIdInMyFeed: Int = 0,
    var lastVisibleEntryIdInAllSite: Int = 0,
)
