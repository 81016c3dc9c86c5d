package ru.galnelio.osnova.mapper.embeds

import com.google.gson.Gson
import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockSocial
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.TelegramBlock.TelegramData

class BlockSocialTelegramDataMapper @Inject constructor(
    private val gson: Gson
) : Mapper<TelegramData?, DBBlockSocial> {

    /**
     * Accepts null data, so every field read through it may come out null.
     */
    override fun convert(data: TelegramData?) = DBBlockSocial(
        markdown = data?.textMd,
        date = data?.datetime,
        avatarUrl = data?.author?.avatarUrl,
        contentTitle = data?.author?.name,
        url = data?.url,
        authorUrl = data?.author?.url,
        views = data?.views,
        socialMedias = data?.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quoteUserName = "@${data?.replyTo?.author}",
        quoteUrl = data?.replyTo?.url
    )
}
