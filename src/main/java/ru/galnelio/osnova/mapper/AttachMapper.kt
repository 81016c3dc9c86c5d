/*
 * Converts an Attach into a DBAttach for storage. The attach's type string decides which embedded
 * block gets filled, and that block is handed to one of six injected sub-mappers. convert fills at
 * most one of thumb, video, movie, link and social and leaves the rest null. convertWithTag calls
 * convert first, then adds a derived id, the comment id and an in-app tag.
 */
package ru.galnelio.osnova.mapper

import java.util.Objects

import javax.inject.Inject

import ru.galnelio.osnova.db.Embeds.DBBlockLink
import ru.galnelio.osnova.db.Embeds.DBBlockMovie
import ru.galnelio.osnova.db.Embeds.DBBlockSocial
import ru.galnelio.osnova.db.Embeds.DBBlockVideo
import ru.galnelio.osnova.db.Embeds.DBThumb
import ru.galnelio.osnova.db.entities.DBAttach
import ru.galnelio.osnova.mapper.embeds.BlockLinkMapper
import ru.galnelio.osnova.mapper.embeds.BlockMovieMapper
import ru.galnelio.osnova.mapper.embeds.BlockSocialTelegramDataMapper
import ru.galnelio.osnova.mapper.embeds.BlockSocialTwitterDataMapper
import ru.galnelio.osnova.mapper.embeds.BlockVideoMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.sdk.model.Attach

class AttachMapper @Inject constructor(
    private val thumbMapper: ThumbMapper,
    private val blockVideoMapper: BlockVideoMapper,
    private val blockMovieMapper: BlockMovieMapper,
    private val blockLinkMapper: BlockLinkMapper,
    private val blockSocialTwitterDataMapper: BlockSocialTwitterDataMapper,
    private val blockSocialTelegramDataMapper: BlockSocialTelegramDataMapper,
): Mapper<Attach, DBAttach> {

    override fun convert(data: Attach): DBAttach {
        // These are declared without values, so each when branch must assign all five exactly
        // once. The compiler rejects a branch that misses one, which guarantees every slot is set
        // before the DBAttach is built.
        val thumb: DBThumb?
        val video: DBBlockVideo?
        val movie: DBBlockMovie?
        val link: DBBlockLink?
        val social: DBBlockSocial?

        when(data.type) {
            "image" -> {
                thumb =  thumbMapper.convert(data.data)

                video = null
                movie = null
                link = null
                social = null
            }
            "video" -> {
                video = blockVideoMapper.convert(data.data)

                thumb = null
                movie = null
                link = null
                social = null
            }
            "movie" -> {
                movie = blockMovieMapper.convert(data.data)

                thumb = null
                video = null
                link = null
                social = null
            }
            "link" -> {
                link = blockLinkMapper.convert(data.data)

                thumb = null
                video = null
                movie = null
                social = null
            }
            "tweet" -> {
                // Tweets and Telegram posts share the social slot. Only the nested tweetData or
                // telegramData is passed on, and the safe call hands the sub-mapper null when data
                // is null.
                social = blockSocialTwitterDataMapper.convert(data.data?.tweetData)

                thumb = null
                video = null
                movie = null
                link = null
            }
            "telegram" -> {
                social = blockSocialTelegramDataMapper.convert(data.data?.telegramData)

                thumb = null
                video = null
                movie = null
                link = null
            }
            "universalbox" -> {
                // A universalbox is stored as a link block, with the box url passed as both the
                // first and third arguments. The second argument is a fixed string: Instagram,
                // Spotify, or Link for any other or null service.
                when (data.data?.service) {
                    "instagram" -> {
                        link = DBBlockLink(
                            data.data?.boxData?.url, "Instagram", data.data?.boxData?.url, null
                        )
                    }
                    "spotify" -> {
                        link = DBBlockLink(
                            data.data?.boxData?.url, "Spotify", data.data?.boxData?.url, null
                        )
                    }
                    else -> {
                        link = DBBlockLink(
                            data.data?.boxData?.url, "Link", data.data?.boxData?.url, null
                        )
                    }
                }

                thumb = null
                video = null
                movie = null
                social = null
            }
            else -> {
                // Unrecognized types keep only the type string, with every block left null.
                thumb = null
                video = null
                movie = null
                link = null
                social = null
            }
        }

        return DBAttach(
            type = data.type,
            thumb = thumb,
            video = video,
            movie = movie,
            link = link,
            social = social
        )
    }

    /**
     * Used when the attach belongs to a comment. The commentId and position both feed the
     * generated id.
     */
    fun convertWithTag(data: Attach, inAppTag: String, commentId: Int, position: Int): DBAttach {
        val dbAttach = convert(data)
        // A missing data object or uuid becomes an empty string, so the hash always gets three
        // inputs.
        val data_uuid = data.data?.uuid ?: ""
        // Objects.hash combines the comment id, position and uuid into an Int, which is widened to
        // Long. The same three inputs always give the same id, but different inputs can collide.
        dbAttach.id = Objects.hash(commentId, position, data_uuid).toLong()
        dbAttach.commentId = commentId
        dbAttach.inAppTagName = inAppTag
        return dbAttach
    }
}
