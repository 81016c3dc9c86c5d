/*
 * Makes text between unescaped double asterisks bold; a preceding backslash blocks either marker.
 * The lazy \X+? crosses line breaks and stops at the first closing pair. ***x*** also matches
 * here, with group "*x". Each call returns a new StyleSpan.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.graphics.Typeface
import android.text.style.StyleSpan

import java.util.regex.Pattern

import ru.galnelio.osnova.util.markdown.SpanTag

class BoldTag : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = Pattern.compile("(?<!\\\\)\\*\\*(\\X+?)(?<!\\\\)\\*\\*")
    private val key = "bold"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        return StyleSpan(Typeface.BOLD)
    }

    override fun getReplacement(): String {
        return replacement
    }

    override fun getKey(): String {
        return key
    }
}
