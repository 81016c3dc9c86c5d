/*
 * Matches text wrapped in double equals signs, such as ==note==, with the inner text as group 1.
 * The lazy .+? stops at the nearest closing pair and cannot cross a line break. getSpanElement
 * returns null.
 */
package ru.galnelio.osnova.util.markdown.tags

import java.util.regex.Pattern

import ru.galnelio.osnova.util.markdown.SpanTag

class BackgroundColorTag(private val backgroundColor: Int) : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = Pattern.compile("==(.+?)==")
    private val key = "background_color"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        return null
    }

    override fun getReplacement(): String {
        return replacement
    }

    override fun getKey(): String {
        return key
    }
}
