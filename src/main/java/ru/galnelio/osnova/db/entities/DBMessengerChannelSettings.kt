/*
 * Room row storing one readBeforeTime per chId, which is the primary key.
 */
package ru.galnelio.osnova.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "messenger_channels_settings")
data class DBMessengerChannelSettings (
    @PrimaryKey
    val chId: String,
    var readBeforeTime: Long
)
