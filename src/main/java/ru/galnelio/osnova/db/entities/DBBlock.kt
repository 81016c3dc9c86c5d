/*
 * Holds one stored content block of an entry, with shared fields plus one nullable payload per
 * block kind, and gathers the image identifiers its payloads refer to. collectThumbUuids reads the
 * payloads in a fixed order and returns a flat list of strings.
 */
package ru.galnelio.osnova.db.entities

import ru.galnelio.osnova.db.Embeds.DBBlockAudio
import ru.galnelio.osnova.db.Embeds.DBBlockButton
import ru.galnelio.osnova.db.Embeds.DBBlockEmbed
import ru.galnelio.osnova.db.Embeds.DBBlockHeader
import ru.galnelio.osnova.db.Embeds.DBBlockIncut
import ru.galnelio.osnova.db.Embeds.DBBlockLink
import ru.galnelio.osnova.db.Embeds.DBBlockMedia
import ru.galnelio.osnova.db.Embeds.DBBlockNumber
import ru.galnelio.osnova.db.Embeds.DBBlockPerson
import ru.galnelio.osnova.db.Embeds.DBBlockQuiz
import ru.galnelio.osnova.db.Embeds.DBBlockQuote
import ru.galnelio.osnova.db.Embeds.DBBlockSocial
import ru.galnelio.osnova.db.Embeds.DBBlockVideo
import ru.galnelio.osnova.db.Embeds.DBBlockWarning
import ru.galnelio.osnova.db.Embeds.DBBlockYaMusic

/**
 * Only type is required; the entry link fields and id are var with defaults, so they can be
 * assigned after construction.
 */
data class DBBlock(
    var entryId: Int = 0,
    var entryTag: String = "",
    var entryIdTagName: String = "",
    var id: Int = 0,
    val type: String,
    val cover: Boolean = false,
    val anchor: String = "",
    val hidden: Boolean = false,
    var title: String? = null,
    var contentType: String? = null,
    var listItems: List<String>? = null,
    var code: String? = null,
    var media: List<DBBlockMedia>? = null,
    var audio: DBBlockAudio? = null,
    var video: DBBlockVideo? = null,
    var link: DBBlockLink? = null,
    var number: DBBlockNumber? = null,
    var header: DBBlockHeader? = null,
    var warning: DBBlockWarning? = null,
    var button: DBBlockButton? = null,
    var incut: DBBlockIncut? = null,
    var quote: DBBlockQuote? = null,
    var quiz: DBBlockQuiz? = null,
    var social: DBBlockSocial? = null,
    var yamusic: DBBlockYaMusic? = null,
    var person: DBBlockPerson? = null,
    var embed: DBBlockEmbed? = null,
    val inAppSaveForever: Boolean = false
) {
    /**
     * Collects the image UUIDs (and the social avatar) referenced by this block
     */
    fun collectThumbUuids(): List<String> {
        // A fresh list is built on each call, and null payloads add nothing, so a block without
        // images returns an empty list, never null.
        val list = arrayListOf<String>()
        // Media thumbs keep list order; items whose thumb or uuid is null are skipped, so three
        // media with one missing thumb give two entries, and duplicates stay.
        media?.forEach { media ->
            media.thumb?.uuid?.also { list.add(it) }
        }
        audio?.image?.uuid?.let { list.add(it) }
        video?.thumb?.uuid?.let { list.add(it) }
        link?.thumb?.uuid?.let { list.add(it) }
        quote?.thumb?.uuid?.let { list.add(it) }
        // The social payload adds its avatar string directly, not a thumb's uuid.
        social?.avatar?.let { list.add(it) }
        person?.thumb?.uuid?.let { list.add(it) }
        return list
    }
}
