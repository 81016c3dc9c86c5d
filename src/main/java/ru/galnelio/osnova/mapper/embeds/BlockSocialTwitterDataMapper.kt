/*
 * Builds a social embed from the inner tweet data, which may be null, reading the user, counters,
 * media and quoted tweet through safe calls.
 */
package ru.galnelio.osnova.mapper.embeds

import com.google.gson.Gson
import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockSocial
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.TweetBlock.TweetData

class BlockSocialTwitterDataMapper @Inject constructor(
    private val gson: Gson
) : Mapper<TweetData?, DBBlockSocial> {

    override fun convert(data: TweetData?) = DBBlockSocial(
        text = data?.tweetText,
        time = data?.date,
        avatar = data?.user?.avatarUrl,
        name = data?.user?.name,
        username = "@${data?.user?.screenName}",
        url = data?.url,
        profileLink = data?.user?.url,
        verified = data?.user?.verified,
        likesCount = data?.favoriteCount?.toLong() ?: 0L,
        media = data?.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quotedPostAuthorName = "@${data?.qoute?.user?.name}",
        quotedPostUrl = data?.qoute?.url
    )
}
