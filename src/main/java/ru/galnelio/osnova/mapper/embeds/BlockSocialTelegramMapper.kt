/*
 * Builds a social embed from a full Telegram block, taking author, text and counts from the
 * block's top level and the quoted reply from the nested telegram data chain.
 */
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
        text = data.markdown,
        time = data.date,
        avatar = data.author?.avatarUrl,
        name = data.author?.name,
        url = data.url,
        profileLink = data.author?.url,
        viewsCount = data.views,
        media = data.socialMedias?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quotedPostAuthorName = "@${data.telegram?.data?.telegramData?.replyTo?.author}",
        quotedPostUrl = data.telegram?.data?.telegramData?.replyTo?.url
    )
}
