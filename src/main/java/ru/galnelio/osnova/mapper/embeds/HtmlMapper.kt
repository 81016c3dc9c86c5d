/*
 * Copies the layout and version of an SDK EntryV2.Html into the Html database embed.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.Html
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.EntryV2
import javax.inject.Inject

class HtmlMapper @Inject constructor() : Mapper<EntryV2.Html, Html> {
    override fun convert(data: EntryV2.Html) = Html(
        layout = data.layout,
        version = data.version
    )
}
