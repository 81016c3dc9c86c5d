/*
 * Copies a mentioned subsite's id, name, avatar URL, own-user flag and verified flag into a
 * mention model, singly or by list.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.sdk.model.MentionedSubsite

class SubsiteMentionMapper @Inject constructor() : Mapper<MentionedSubsite, SubsiteMentionModel> {
    override fun convert(data: MentionedSubsite): SubsiteMentionModel = data.run {
        return@run SubsiteMentionModel(id, name, avatarUrl, isMe, isVerified)
    }

    /**
     * Delegates to convertAll, which comes from the Mapper interface.
     */
    fun convertList(list: List<MentionedSubsite>): List<SubsiteMentionModel> {
        return convertAll(list)
    }
}
