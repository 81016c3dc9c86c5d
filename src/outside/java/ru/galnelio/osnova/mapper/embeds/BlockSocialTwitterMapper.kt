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
        markdown = data.markdown,
        date = data.date,
        avatarUrl = data.author?.avatarUrl,
        contentTitle = data.author?.name,
        contentSubtitle = "@${data.author?.screenName}",
        url = data.url,
        authorUrl = data.author?.url,
        verified = data.author?.verified,
        favorites = data.favorites?.toLong() ?: 0L,
        socialMedias = data.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quoteUserName = "@${data.tweet?.data?.tweetData?.qoute?.user?.name}",
        quoteUrl = data.tweet?.data?.tweetData?.qoute?.url
    )
}
