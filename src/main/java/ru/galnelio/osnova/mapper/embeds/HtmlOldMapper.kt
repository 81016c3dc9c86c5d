/*
 * Fills the Html embed from an older EntryContent, storing its html field as layout so both entry
 * formats share one embed.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.Html
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.Entry.EntryContent
import javax.inject.Inject

class HtmlOldMapper @Inject constructor() : Mapper<EntryContent, Html> {
    override fun convert(data: EntryContent) = Html(
        layout = data.html,
        version = data.version
    )
}
