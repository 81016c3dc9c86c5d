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
        markdown = data?.tweetText,
        date = data?.date,
        avatarUrl = data?.user?.avatarUrl,
        contentTitle = data?.user?.name,
        contentSubtitle = "@${data?.user?.screenName}",
        url = data?.url,
        authorUrl = data?.user?.url,
        verified = data?.user?.verified,
        favorites = data?.favoriteCount?.toLong() ?: 0L,
        socialMedias = data?.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quoteUserName = "@${data?.qoute?.user?.name}",
        quoteUrl = data?.qoute?.url
    )
}
