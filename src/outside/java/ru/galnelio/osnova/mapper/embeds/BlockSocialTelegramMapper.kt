package ru.galnelio.osnova.mapper.embeds

import com.google.gson.Gson
import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBBlockSocial
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.blocks.TelegramBlock

class BlockSocialTelegramMapper @Inject constructor(
    private val gson: Gson
) : Mapper<TelegramBlock, DBBlockSocial> {

    override fun convert(data: TelegramBlock) = DBBlockSocial(
        markdown = data.markdown,
        date = data.date,
        avatarUrl = data.author?.avatarUrl,
        contentTitle = data.author?.name,
        url = data.url,
        authorUrl = data.author?.url,
        views = data.views,
        socialMedias = data.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quoteUserName = "@${data.telegram?.data?.telegramData?.replyTo?.author}",
        quoteUrl = data.telegram?.data?.telegramData?.replyTo?.url
    )
}
