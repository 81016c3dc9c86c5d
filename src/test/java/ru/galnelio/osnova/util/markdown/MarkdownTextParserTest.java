/*
 * Parses short strings with MarkdownTextParser set up with bold-italic, bold, italic and
 * background-colour tags, and checks the text and spans of the result. It covers a bold span's
 * exact range, plain text passing through with no spans, "==" markers being stripped, and the
 * static getHTML decoding HTML entities.
 */
package ru.galnelio.osnova.util.markdown;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.galnelio.osnova.util.markdown.tags.BackgroundColorTag;
import ru.galnelio.osnova.util.markdown.tags.BoldItalicTag;
import ru.galnelio.osnova.util.markdown.tags.BoldTag;
import ru.galnelio.osnova.util.markdown.tags.ItalicTag;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarkdownTextParserTest {

    /**
     * The tags are set again on every call, so each parse uses the same four tags whatever an
     * earlier test set on the parser.
     */
    private Spanned parse(String text) {
        MarkdownTextParser parser = MarkdownTextParser.getInstance(RuntimeEnvironment.getApplication());
        parser.setTags(new BoldItalicTag(), new BoldTag(), new ItalicTag(), new BackgroundColorTag(0xFFFF00));
        return parser.parse(text).build();
    }

    @Test
    public void boldMarkersBecomeBoldSpan() {
        Spanned text = parse("Hello **world** and more");
        assertEquals("Hello world and more", text.toString());
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        // The span covers "world" at 6 to 11 in the text without markers; in the input the word
        // sat at 8 to 13, behind "**".
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(11, text.getSpanEnd(spans[0]));
    }

    @Test
    public void plainTextIsUnchanged() {
        Spanned text = parse("Просто текст");
        assertEquals("Просто текст", text.toString());
        // Asking for Object finds spans of every kind, so zero means the parser added none at all.
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
    }

    @Test
    public void markedTextLosesItsMarkers() {
        // BackgroundColorTag gives no span: only the "==" markers go.
        Spanned text = parse("x ==marked== y");
        assertEquals("x marked y", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void htmlEntitiesAreDecoded() {
        // &quot;, &amp;, &lt;, &gt; and &#39; are each turned back into their character, and the
        // rest of the text is kept.
        assertEquals("\"A & B\" <c> 'd'", MarkdownTextParser.getHTML("&quot;A &amp; B&quot; &lt;c&gt; &#39;d&#39;"));
    }
}
