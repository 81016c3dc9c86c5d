/*
 * Sends a markdown link's text, paired with its link type, into the bookmarks model's markdown
 * click stream.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.view.widget.OsnovaTextView

class MarkdownClickEmitter(
    private val model: BookmarksModel,
    private val text: String,
    private val linkType: OsnovaTextView.LinkType
) {
    suspend fun run() {
        model._markdownClicks.emit(text to linkType)
    }
}
