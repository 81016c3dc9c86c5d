/*
 * Carries a compact subsite record in which name, avatar, subscription state, tag name and subtype
 * can be reassigned after construction.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.entities.DBSubsite

/**
 * Only entryId, name, avatarUrl and subsiteSubType may be null, while id, type and isVerified stay
 * fixed once built.
 */
data class SubsitePojoMini(
    val entryId: Long?,
    val id: Int,
    val type: Int,
    var name: String?,
    var avatarUrl: String?,
    val isVerified: Boolean,
    var isSubscribed: Boolean,
    var inAppTagName: String,
    var subsiteSubType: DBSubsite.SubsiteSubType?
)
