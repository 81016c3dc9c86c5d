package ru.galnelio.osnova.util.markdown

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Applies [SpanTag]s to markdown text, one tag after another in the order given to [setTags]:
 * each match is replaced by the tag's replacement and the result carries the tag's spans.
 */
class MarkdownTextParser private constructor() {

    private var tags: Array<out SpanTag> = emptyArray()

    fun setTags(vararg tags: SpanTag) {
        this.tags = tags
    }

    fun parse(text: CharSequence?): Result {
        val builder = SpannableStringBuilder(text ?: "")
        for (tag in tags) {
            apply(builder, tag)
        }
        return Result(builder)
    }

    /**
     * Matches are taken from the text as it stands before this tag; offset follows the length
     * change of the replacements made so far. A replacement that is a single group ("$1") keeps
     * the spans earlier tags put inside that group.
     */
    private fun apply(builder: SpannableStringBuilder, tag: SpanTag) {
        val matcher = tag.getPattern().matcher(builder.toString())
        val replacement = tag.getReplacement()
        var offset = 0
        while (matcher.find()) {
            val groups = (0..matcher.groupCount()).map { matcher.group(it) ?: "" }
            val matches = (groups + groups[0]).toTypedArray()
            val single = GROUP_REFERENCE.matchEntire(replacement)?.groupValues?.get(1)?.toInt()
            val replaced: CharSequence = if (single != null && single <= matcher.groupCount() && matcher.start(single) >= 0) {
                builder.subSequence(matcher.start(single) + offset, matcher.end(single) + offset)
            } else {
                GROUP_REFERENCE.replace(replacement) { groups.getOrElse(it.groupValues[1].toInt()) { "" } }
            }
            val start = matcher.start() + offset
            builder.replace(start, matcher.end() + offset, replaced)
            offset += replaced.length - (matcher.end() - matcher.start())
            val end = start + replaced.length
            val textElement = replaced.toString()
            val spans = tag.getSpanElements(textElement, matches) ?: listOfNotNull(tag.getSpanElement(textElement, matches))
            for (span in spans) {
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    class Result(private val text: SpannableStringBuilder) {
        fun build(): Spanned = text
    }

    companion object {
        private val GROUP_REFERENCE = Regex("\\$(\\d)")
        private val ENTITIES = mapOf(
            "&amp;" to "&", "&lt;" to "<", "&gt;" to ">", "&quot;" to "\"", "&apos;" to "'", "&nbsp;" to "\u00A0"
        )
        private val ENTITY = Regex("&(#\\d+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);")

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun getInstance(context: Context) = MarkdownTextParser()

        /** Decodes the HTML entities of server text ("&amp;quot;" to a quote); other text is kept. */
        @JvmStatic
        fun getHTML(text: String): String = ENTITY.replace(text) { match ->
            val value = match.value
            ENTITIES[value] ?: run {
                val code = value.substring(2, value.length - 1)
                val number = if (code.startsWith("x", true)) code.substring(1).toInt(16) else code.toInt()
                String(Character.toChars(number))
            }
        }
    }
}
