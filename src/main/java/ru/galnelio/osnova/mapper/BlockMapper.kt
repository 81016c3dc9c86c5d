/*
 * Turns one CoverBlock, a block type name plus a raw data payload, into a DBBlock row. convert
 * first copies type, cover, anchor and hidden. It then picks a branch by the exact type string and
 * parses the payload with Gson into that type's model. It either copies plain fields from that
 * model or hands the nested model to one of the injected embed mappers. A payload that fails JSON
 * parsing is logged and leaves a block with only the fields set so far. convertForEntry runs
 * convert and then stamps the entry and block identifiers onto the result.
 */
package ru.galnelio.osnova.mapper

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.mapper.embeds.BlockAudioMapper
import ru.galnelio.osnova.mapper.embeds.BlockButtonMapper
import ru.galnelio.osnova.mapper.embeds.BlockEmbedMapper
import ru.galnelio.osnova.mapper.embeds.BlockHeaderMapper
import ru.galnelio.osnova.mapper.embeds.BlockIncutMapper
import ru.galnelio.osnova.mapper.embeds.BlockLinkMapper
import ru.galnelio.osnova.mapper.embeds.BlockMediaMapper
import ru.galnelio.osnova.mapper.embeds.BlockNumberMapper
import ru.galnelio.osnova.mapper.embeds.BlockPersonMapper
import ru.galnelio.osnova.mapper.embeds.BlockQuizMapper
import ru.galnelio.osnova.mapper.embeds.BlockQuoteMapper
import ru.galnelio.osnova.mapper.embeds.BlockSocialTelegramMapper
import ru.galnelio.osnova.mapper.embeds.BlockSocialTwitterMapper
import ru.galnelio.osnova.mapper.embeds.BlockVideoMapper
import ru.galnelio.osnova.mapper.embeds.BlockWarningMapper
import ru.galnelio.osnova.mapper.embeds.BlockYaMusicMapper
import ru.galnelio.osnova.sdk.model.CoverBlock
import ru.galnelio.osnova.sdk.model.blocks.AudioBlock
import ru.galnelio.osnova.sdk.model.blocks.ButtonBlock
import ru.galnelio.osnova.sdk.model.blocks.CodeBlock
import ru.galnelio.osnova.sdk.model.blocks.DelimiterBlock
import ru.galnelio.osnova.sdk.model.blocks.EmbedBlock
import ru.galnelio.osnova.sdk.model.blocks.HeaderBlock
import ru.galnelio.osnova.sdk.model.blocks.IncutBlock
import ru.galnelio.osnova.sdk.model.blocks.LinkBlock
import ru.galnelio.osnova.sdk.model.blocks.ListBlock
import ru.galnelio.osnova.sdk.model.blocks.MediaListBlock
import ru.galnelio.osnova.sdk.model.blocks.NumberBlock
import ru.galnelio.osnova.sdk.model.blocks.PersonBlock
import ru.galnelio.osnova.sdk.model.blocks.QuizBlock
import ru.galnelio.osnova.sdk.model.blocks.QuoteBlock
import ru.galnelio.osnova.sdk.model.blocks.TelegramBlock
import ru.galnelio.osnova.sdk.model.blocks.TextBlock
import ru.galnelio.osnova.sdk.model.blocks.TweetBlock
import ru.galnelio.osnova.sdk.model.blocks.VideoBlock
import ru.galnelio.osnova.sdk.model.blocks.WarningBlock
import ru.galnelio.osnova.sdk.model.blocks.YaMusicBlock

import timber.log.Timber

/**
 * Gson does all payload parsing, and each injected embed mapper is used in exactly one branch of
 * convert, turning that block kind's parsed model into its DBBlock field.
 */
class BlockMapper @Inject constructor(
    private val gson: Gson,
    private val audioMapper: BlockAudioMapper,
    private val videoMapper: BlockVideoMapper,
    private val mediaMapper: BlockMediaMapper,
    private val quoteMapper: BlockQuoteMapper,
    private val linkMapper: BlockLinkMapper,
    private val numberMapper: BlockNumberMapper,
    private val headerMapper: BlockHeaderMapper,
    private val warningMapper: BlockWarningMapper,
    private val buttonMapper: BlockButtonMapper,
    private val incutMapper: BlockIncutMapper,
    private val twitterMapper: BlockSocialTwitterMapper,
    private val telegramMapper: BlockSocialTelegramMapper,
    private val quizMapper: BlockQuizMapper,
    private val yaMusicMapper: BlockYaMusicMapper,
    private val personMapper: BlockPersonMapper,
    private val embedMapper: BlockEmbedMapper
) : Mapper<CoverBlock, DBBlock> {
    /**
     * The identifiers are assigned after convert returns, so they replace whatever convert left in
     * entryId, entryTag, entryIdTagName and id. For example, blockId 3 and entryId 5 give the
     * converted block with id 3 and entryId 5, whatever its type.
     */
    fun convertForEntry(entryId: Int, entryTag: String, entryIdTagName: String, blockId: Int, coverBlock: CoverBlock): DBBlock {
        return convert(coverBlock).apply {
            this.entryId = entryId
            this.entryTag = entryTag
            this.entryIdTagName = entryIdTagName
            this.id = blockId
        }
    }

    /**
     * Only JsonSyntaxException is caught in each branch; any other exception from Gson or from an
     * embed mapper leaves this method.
     */
    override fun convert(data: CoverBlock): DBBlock {
        // Base fields are set before any parsing, so a block whose payload fails to parse still
        // keeps its type, cover, anchor and hidden flag.
        val block = DBBlock(type = data.type, cover = data.cover, anchor = data.anchor, hidden = data.hidden)
        // Matching is on exact, case-sensitive type strings such as "special_button" and
        // "osnovaEmbed". Any other type skips every branch, and the block keeps only its base
        // fields.
        when (data.type) {
            "text" -> {
                try {
                    // A text block has no field of its own: its text is stored in title.
                    block.title = gson.fromJson(data.data, TextBlock::class.java).text
                } catch (e: JsonSyntaxException) {
                    // The failure is only logged: the caller still gets a block, with no content
                    // fields set for this type.
                    Timber.e(e)
                }
            }
            "video" -> {
                try {
                    val videoBlock = gson.fromJson(data.data, VideoBlock::class.java)
                    block.title = videoBlock.title
                    // The nested data is reached through safe calls, so a video block with no
                    // video or no data passes null to videoMapper.convert.
                    block.video = videoMapper.convert(videoBlock.video?.data)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "audio" -> {
                try {
                    val audioBlock = gson.fromJson(data.data, AudioBlock::class.java)
                    block.audio = audioMapper.convert(audioBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "quote" -> {
                try {
                    val quoteBlock = gson.fromJson(data.data, QuoteBlock::class.java)
                    block.quote = quoteMapper.convert(quoteBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "media" -> {
                try {
                    val mediaListBlock = gson.fromJson(data.data, MediaListBlock::class.java)
                    // The whole item list goes through mediaMapper.convertAll, and the result
                    // replaces block.media.
                    block.media = mediaMapper.convertAll(mediaListBlock.items)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "incut" -> {
                try {
                    val incutBlock = gson.fromJson(data.data, IncutBlock::class.java)
                    block.incut = incutMapper.convert(incutBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "number" -> {
                try {
                    val numberBlock = gson.fromJson(data.data, NumberBlock::class.java)
                    block.number = numberMapper.convert(numberBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "code" -> {
                try {
                    val codeBlock = gson.fromJson(data.data, CodeBlock::class.java)
                    // A code block keeps only its raw text, in block.code.
                    block.code = codeBlock.text
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "link" -> {
                try {
                    val linkBlock = gson.fromJson(data.data, LinkBlock::class.java)
                    // As with video, a missing link or missing link data reaches
                    // linkMapper.convert as null.
                    block.link = linkMapper.convert(linkBlock.link?.data)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "list" -> {
                try {
                    val listBlock = gson.fromJson(data.data, ListBlock::class.java)
                    // List items are stored as parsed, and the list's own type goes into
                    // contentType. Delimiter blocks also write contentType, so its meaning depends
                    // on block.type.
                    block.listItems = listBlock.items
                    block.contentType = listBlock.type
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "delimiter" -> {
                try {
                    val delimiterBlock = gson.fromJson(data.data, DelimiterBlock::class.java)
                    // Only the delimiter's own type is kept, in the shared contentType field.
                    block.contentType = delimiterBlock.type
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "header" -> {
                try {
                    val headerBlock = gson.fromJson(data.data, HeaderBlock::class.java)
                    block.header = headerMapper.convert(headerBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "warning" -> {
                try {
                    val warningBlock = gson.fromJson(data.data, WarningBlock::class.java)
                    block.warning = warningMapper.convert(warningBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "special_button" -> {
                try {
                    val buttonBlock = gson.fromJson(data.data, ButtonBlock::class.java)
                    block.button = buttonMapper.convert(buttonBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "tweet" -> {
                try {
                    val tweetBlock = gson.fromJson(data.data, TweetBlock::class.java)
                    block.title = tweetBlock.title
                    // Tweets and Telegram posts share the social field; which mapper filled it
                    // follows from block.type.
                    block.social = twitterMapper.convert(tweetBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "instagram" -> {
                // The payload is read as a generic JsonObject rather than a model. If it parses to
                // null or has no title key, title ends up null.
                try {
                    // An Instagram post shows only its title, above its placeholder.
                    block.title = gson.fromJson(data.data, JsonObject::class.java)?.get("title")?.asString
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "telegram" -> {
                try {
                    val telegramBlock = gson.fromJson(data.data, TelegramBlock::class.java)
                    // Like a tweet, the post title goes into title and the converted post into
                    // social.
                    block.title = telegramBlock.title
                    block.social = telegramMapper.convert(telegramBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "quiz" -> {
                try {
                    val quizBlock = gson.fromJson(data.data, QuizBlock::class.java)
                    block.quiz = quizMapper.convert(quizBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "yamusic" -> {
                try {
                    val yaMusicBlock = gson.fromJson(data.data, YaMusicBlock::class.java)
                    block.yamusic = yaMusicMapper.convert(yaMusicBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "person" -> {
                try {
                    val personBlock = gson.fromJson(data.data, PersonBlock::class.java)
                    block.person = personMapper.convert(personBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            "osnovaEmbed" -> {
                try {
                    val embedBlock = gson.fromJson(data.data, EmbedBlock::class.java)
                    block.embed = embedMapper.convert(embedBlock)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
        }
        // The block is returned in every case, whether its payload parsed or not.
        return block
    }
}
