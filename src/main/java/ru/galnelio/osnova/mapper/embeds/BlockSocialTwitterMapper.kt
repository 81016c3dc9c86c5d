/*
 * Builds a social embed from a full tweet block, taking author and counters from the block itself
 * and the quoted tweet from the nested tweet data.
 */
package ru.galnelio.osnova.mapper.embeds

import com.google.gson.Gson
import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockSocial
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.TweetBlock

class BlockSocialTwitterMapper @Inject constructor(
    private val gson: Gson
) : Mapper<TweetBlock, DBBlockSocial> {

    override fun convert(data: TweetBlock) = DBBlockSocial(
        text = data.markdown,
        time = data.date,
        avatar = data.author?.avatarUrl,
        name = data.author?.name,
        username = "@${data.author?.screenName}",
        url = data.url,
        profileLink = data.author?.url,
        verified = data.author?.verified,
        likesCount = data.favorites?.toLong() ?: 0L,
        media = data.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quotedPostAuthorName = "@${data.tweet?.data?.tweetData?.qoute?.user?.name}",
        quotedPostUrl = data.tweet?.data?.tweetData?.qoute?.url
    )
}
