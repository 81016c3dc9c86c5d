package ru.galnelio.osnova.util.markdown

import java.util.regex.Pattern

/**
 * One markdown rule for [MarkdownTextParser]: every match of [getPattern] is replaced by
 * [getReplacement] (group references such as "$1" allowed) and the replaced text gets the span(s)
 * built by [getSpanElement] or [getSpanElements].
 *
 * `matches` holds the whole match, then each group, then the whole match again, so `matches[1]`
 * is the first group and `matches.last()` the raw markup.
 */
abstract class SpanTag {

    abstract fun getPattern(): Pattern

    abstract fun getReplacement(): String

    abstract fun getKey(): String

    open fun getSpanElement(textElement: String, matches: Array<String>): Any? = null

    /** Several spans over the same text; when non-null it is used instead of [getSpanElement]. */
    open fun getSpanElements(textElement: String, matches: Array<String>): List<Any>? = null
}
