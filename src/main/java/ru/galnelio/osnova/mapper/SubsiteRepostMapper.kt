/*
 * Turns an API subsite repost into its database row; the entry id and in-app tag are left to
 * convertWithEntryIdAndTag to set.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.sdk.model.SubsiteRepost

class SubsiteRepostMapper @Inject constructor() : Mapper<SubsiteRepost, DBSubsiteRepost> {
    override fun convert(data: SubsiteRepost): DBSubsiteRepost = with(data) {
        // A null id is stored as 0 and the tag starts empty; entryId is not set here.
        return@with DBSubsiteRepost(
            id = this.id ?: 0,
            name = this.name,
            avatarUrl = this.avatarUrl,
            isMe = this.isMe,
            isVerified = this.isVerified,
            isReposted = this.isReposted,
            inAppTagName = ""
        )
    }

    /**
     * Runs the plain conversion and then writes the entry id and tag onto the result, which
     * replaces convert's empty tag.
     */
    fun convertWithEntryIdAndTag(entryId: Int, data: SubsiteRepost, inAppTagName: String): DBSubsiteRepost {
        return convert(data).apply {
            this.entryId = entryId
            this.inAppTagName = inAppTagName
        }
    }
}
