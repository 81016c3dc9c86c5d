/*
 * Holds an optional data string with an in-app tag. It has no @Entity annotation.
 */
package ru.galnelio.osnova.db.entities

data class DBBlackListInfo(
    val data: String? = null,
    var inAppTagName: String = ""
)
