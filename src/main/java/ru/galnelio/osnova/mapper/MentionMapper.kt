/*
 * Copies a mentioned subsite's id, name, avatar URL and its me and verified flags into a
 * DBMention, always passing 0 as the last constructor argument.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBMention
import ru.galnelio.osnova.sdk.model.MentionedSubsite

class MentionMapper @Inject constructor() : Mapper<MentionedSubsite, DBMention> {

    override fun convert(data: MentionedSubsite): DBMention {
        return DBMention(
            data.id,
            data.name,
            data.avatarUrl,
            data.isMe,
            data.isVerified,
            0
        )
    }
}
