/*
 * Stored uploaded-video row, tied to a coub through the mutable coubId.
 */
package ru.galnelio.osnova.db.entities

data class DBCoubSourceUploadedVideo(
    var coubId: Int,
    val id: Int,
    val image: String,
    val width: Int,
    val height: Int
)
