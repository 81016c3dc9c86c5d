/*
 * Builds a social embed from the inner Telegram data payload, which may itself be null, so author,
 * counts and reply details are all read through safe calls.
 */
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
     * Text comes from the payload's markdown getter rather than a stored field.
     */
    override fun convert(data: TelegramData?) = DBBlockSocial(
        text = data?.getTextMd(),
        time = data?.datetime,
        avatar = data?.author?.avatarUrl,
        name = data?.author?.name,
        url = data?.url,
        profileLink = data?.author?.url,
        viewsCount = data?.views,
        media = data?.getSocialMedias()?.takeIf { it.isNotEmpty() }?.let(gson::toJson),
        quotedPostAuthorName = "@${data?.replyTo?.author}",
        quotedPostUrl = data?.replyTo?.url
    )
}
