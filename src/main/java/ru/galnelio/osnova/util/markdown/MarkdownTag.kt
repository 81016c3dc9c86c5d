package ru.galnelio.osnova.util.markdown

/**
 * The name the views use for a markdown rule handed to [MarkdownTextParser.setTags].
 */
typealias MarkdownTag = SpanTag
