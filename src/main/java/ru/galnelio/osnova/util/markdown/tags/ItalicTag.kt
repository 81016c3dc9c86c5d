/*
 * Makes text between unescaped single asterisks italic; a preceding backslash blocks either
 * marker. The lazy \X+? crosses line breaks and ends at the nearest closing asterisk, so *a* gives
 * group "a". Each call returns a new StyleSpan.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.graphics.Typeface
import android.text.style.StyleSpan

import java.util.regex.Pattern

import ru.galnelio.osnova.util.markdown.SpanTag

class ItalicTag : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = Pattern.compile("(?<!\\\\)\\*(\\X+?)(?<!\\\\)\\*")
    private val key = "italic"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        return StyleSpan(Typeface.ITALIC)
    }

    override fun getReplacement(): String {
        return replacement
    }

    override fun getKey(): String {
        return key
    }
}
