/*
 * Room table holding one count per label, because label is the primary key.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notifications_count")
data class DBNotificationsCount(
    @PrimaryKey val label: String,
    val count: Int,
)
