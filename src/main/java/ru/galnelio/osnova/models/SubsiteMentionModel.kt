package ru.galnelio.osnova.models

/**
 * Subsite mention model
 *
 * @param id subsite's id
 * @param name subsite's name
 * @param avatarUrl subsite's avatar url
 * @param isMe whether this subsite is current user's
 * @param isVerified whether subsite or its author is verified
 */
data class SubsiteMentionModel(
        val id: Int,
        val name: String?,
        val avatarUrl: String?,
        val isMe: Boolean,
        val isVerified: Boolean
)
