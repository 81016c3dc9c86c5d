/*
 * Makes text between unescaped triple asterisks bold italic; a backslash before either run blocks
 * the match. \X+? takes whole grapheme clusters, line breaks included, and stops at the nearest
 * closing ***, so ***a*** gives group "a". Each call returns a new StyleSpan.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.graphics.Typeface
import android.text.style.StyleSpan

import java.util.regex.Pattern

import ru.galnelio.osnova.util.markdown.SpanTag

class BoldItalicTag : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = Pattern.compile("(?<!\\\\)\\*\\*\\*(\\X+?)(?<!\\\\)\\*\\*\\*")
    private val key = "bold_italic"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        return StyleSpan(Typeface.BOLD_ITALIC)
    }

    override fun getReplacement(): String {
        return replacement
    }

    override fun getKey(): String {
        return key
    }
}
