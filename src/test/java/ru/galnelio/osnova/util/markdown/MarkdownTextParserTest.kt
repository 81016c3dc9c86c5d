package ru.galnelio.osnova.util.markdown

import android.graphics.Typeface
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.galnelio.osnova.util.markdown.tags.BackgroundColorTag
import ru.galnelio.osnova.util.markdown.tags.BoldItalicTag
import ru.galnelio.osnova.util.markdown.tags.BoldTag
import ru.galnelio.osnova.util.markdown.tags.ItalicTag

@RunWith(RobolectricTestRunner::class)
class MarkdownTextParserTest {

    private fun parser() = MarkdownTextParser.getInstance(RuntimeEnvironment.getApplication()).apply {
        setTags(BoldItalicTag(), BoldTag(), ItalicTag(), BackgroundColorTag(0xFFFF00))
    }

    @Test
    fun boldMarkersBecomeBoldSpan() {
        val text = parser().parse("Hello **world** and more").build()
        assertEquals("Hello world and more", text.toString())
        val spans = text.getSpans(0, text.length, StyleSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(Typeface.BOLD, spans[0].style)
        assertEquals(6, text.getSpanStart(spans[0]))
        assertEquals(11, text.getSpanEnd(spans[0]))
    }

    @Test
    fun plainTextIsUnchanged() {
        val text = parser().parse("Просто текст без разметки").build()
        assertEquals("Просто текст без разметки", text.toString())
        assertEquals(0, text.getSpans(0, text.length, Any::class.java).size)
    }

    @Test
    fun markedTextGetsBackground() {
        val source = "x ==marked== y"
        val text = parser().parse(source).build()
        assertEquals("x marked y", text.toString())
        val spans = text.getSpans(0, text.length, BackgroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(0xFFFF00, spans[0].backgroundColor)
        assertEquals(2, text.getSpanStart(spans[0]))
        assertEquals(8, text.getSpanEnd(spans[0]))
    }

    @Test
    fun htmlEntitiesAreDecoded() {
        assertEquals("\"A & B\" <c> 'd'", MarkdownTextParser.getHTML("&quot;A &amp; B&quot; &lt;c&gt; &#39;d&#39;"))
    }
}
