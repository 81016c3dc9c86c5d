/*
 * A TextView built on ActiveTextView that applies a custom typeface and a preference-scaled text
 * size from XML attributes, and offers setters that turn HTML or plain text into styled spans.
 * setHtmlTrimmedClear and setHTMLTrimmed set the text, run Linkify with a URL pattern, then swap
 * each URLSpan for an underline-free one; the first also turns quote-pattern matches into
 * block-quote spans. Each Utils pass reads the current text, rebuilds it and sets it back, so the
 * passes act in the order they are called. HTMLLinkExtractor pulls href and link-text pairs out of
 * raw anchor tags with regular expressions.
 */
package ru.elbevik.app.torravo.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.RegExHelper;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.util.helper.TypeFaceHelper;

import torravo.sdk.util.TJUIHelper;

public class TextViewTJ extends ActiveTextView {

    Context context;

    public TextViewTJ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(attrs);
    }

    public TextViewTJ(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }

    public TextViewTJ(Context context) {
        super(context);
        this.context = context;
        applyAttributes(null);
    }

    /**
     * Always reports false, whatever links or other focusable state the text holds.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lets the superclass process the event, then claims it only while a span is pressed, so
        // other touches fall through to parent views.
        super.onTouchEvent(ev);
        return getPressedSpan() != null;
    }

    public static String stripControlChars(String input) {
        // \p{C} is Unicode's "other" category (control, format, private-use, unassigned and
        // surrogate code points); each match becomes a single space.
        return input.replaceAll("\\p{C}", " ");
    }

    public void setHtmlTrimmedClear(String html) {
        // Set as a plain string, not parsed HTML. Underline removal must run after Linkify,
        // because it replaces the URLSpans that Linkify adds.
        setText(html);
        Utils.applyQuoteSpans(TextViewTJ.this);
        Linkify.addLinks(TextViewTJ.this, RegExHelper.URL_PATTERN, null);
        Utils.removeLinkUnderlines(TextViewTJ.this);
    }

    public void setHTMLTrimmed(String html) {
        // Html.fromHtml output can end in newlines from block tags; trimming drops that trailing
        // whitespace before the text is set.
        CharSequence trimmed = trimTrailingWhitespace(Html.fromHtml(html));
        setText(trimmed);
        Linkify.addLinks(TextViewTJ.this, RegExHelper.URL_PATTERN, null);
        Utils.removeLinkUnderlines(TextViewTJ.this);
    }

    public void setEllipsize(int length){
        // Cuts the text to the given length at a word boundary and appends "...".
        Utils.truncateText(this, length);
    }

    public void setHtml(String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        setText(strBuilder);
    }

    /**
     * Returns the source up to its last non-whitespace character; null gives "" and all-whitespace
     * input gives an empty sequence. Example: "ab \n" stops at i = 1 and returns subSequence(0, 2)
     * = "ab".
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if(source == null) return "";
        int i = source.length();
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }
        return source.subSequence(0, i+1);
    }

    // applies the custom font and the user's font size setting
    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            // Read by index: 0 as a font name and 1 as a boolean that defaults to false.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TJ);
            String fontName = typedArray.getString(0);
            boolean fontSizeChange = typedArray.getBoolean(1, false);
            if (fontName != null) {
                setTypeface(TypeFaceHelper.getTypeface(context, fontName));
            }
            if (fontSizeChange) {
                // Unit 0 is pixels, matching getTextSize, so the current size is scaled by the
                // stored preference. Example: 42 px at factor 1.2 becomes 50.4 px, and the default
                // factor 1.0 leaves the size unchanged.
                setTextSize(0,
                        getTextSize() * SharedPreferencesHelper.getInstance().getFloat(SharedPreferencesHelper.PREFS.APP_FONT_SIZE, 1.0F));
            }
            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }
    }

    public static class Utils {

        @SuppressWarnings("unused")
        private static final String tag = Utils.class.getSimpleName();

        /**
         * Resolved through TJUIHelper.getAppContext() when Utils is first initialized, so that
         * context must already be set before any Utils use.
         */
        public final static int transparentColor = TJUIHelper.getAppContext().getResources().getColor(android.R.color.transparent);
        /**
         * Used as the stripe color of quote spans.
         */
        public final static int quoteColor = TJUIHelper.getAppContext().getResources().getColor(2131689508);

        /**
         * For each match the first matched character is deleted and the rest of the match gets a
         * CustomQuoteSpan. count is the number of characters deleted so far and shifts match
         * offsets from the unedited string into the builder. Example: matches 0-5 and 10-15 give a
         * span on 1-5 and then delete 0; the second gets a span on 10-14 and then deletes 9.
         */
        public static void applyQuoteSpans(TextView textView) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
            int count = 0;
            Matcher m = RegExHelper.QUOTE_PATTERN.matcher(ssb.toString());
            while(m.find()) {
                int start = m.start() - count;
                int end = m.end() - count;
                // The span is set before the delete so the builder moves it along with the text;
                // the arguments are a transparent background, a quoteColor stripe, stripe width 5,
                // top margin 7 and gap 20, all in pixels.
                ssb.setSpan(new CustomQuoteSpan(transparentColor, quoteColor,5, 7, 20), start + 1, end, 0);
                ssb.delete(start, start + 1);
                count++;
            }
            textView.setText(ssb);
        }

        public static void removeLinkUnderlines(TextView textView) {
            // Copies the text into a SpannableString so spans can be replaced; each URLSpan gives
            // way to one with the same URL and range that draws without an underline.
            Spannable s = new SpannableString(textView.getText());
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

            for (URLSpan span : spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                span = new URLSpanNoUnderline(span.getURL());
                s.setSpan(span, start, end, 0);
            }
            textView.setText(s);
        }


        /**
         * Text no longer than length is left untouched. Example: "one two three" with length 9
         * becomes "one two t", is cut at the space at 7 and ends as "one two...". With no space,
         * the whole cut text keeps the ellipsis.
         */
        public static void truncateText(TextView textView, int length){
            SpannableStringBuilder  ssb = new SpannableStringBuilder(textView.getText());
            if(length<ssb.length()) {
                ssb.delete(length, ssb.length());
                int cut = ssb.toString().lastIndexOf(" ");
                ssb.delete(cut < 0 ? ssb.length() : cut, ssb.length()).append("...");
                textView.setText(ssb);
            }
        }

        @SuppressLint("ParcelCreator")
        private static class URLSpanNoUnderline extends URLSpan {
            public URLSpanNoUnderline(String url) {
                super(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The superclass applies link color and underline, and the underline is then
                // switched off, so the color remains.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }

        /**
         * Draws a block quote as a filled stripe in the leading margin plus a full-width
         * background behind each line.
         */
        private static class CustomQuoteSpan implements LeadingMarginSpan, LineBackgroundSpan {

            private final int backgroundColor;
            private final int stripeColor;
            private final float stripeWidth;
            private final float marginTop;
            private final float gap;

            public CustomQuoteSpan(int bgColor, int stripeColor, float stripeWidth, float marginTop, float gap) {
                backgroundColor = bgColor;
                this.stripeColor = stripeColor;
                this.stripeWidth = stripeWidth;
                this.marginTop = marginTop;
                this.gap = gap;
            }

            @Override
            public int getLeadingMargin(boolean first) {
                // Indent per line is stripe plus gap, 5 + 20 = 25 px with the values from
                // applyQuoteSpans.
                return (int) (stripeWidth + gap);
            }

            @Override
            public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir,
                                          int top, int baseline, int bottom,
                                          CharSequence text, int start, int end,
                                          boolean first, Layout layout) {
                Paint.Style style = paint.getStyle();
                int paintColor = paint.getColor();

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(stripeColor);

                // A first line's stripe starts marginTop below its top; later lines start
                // marginTop above their top, overlapping the previous line to keep the stripe
                // continuous. dir makes the stripe grow toward the text in either direction.
                canvas.drawRect(x, top + (first ? marginTop : -marginTop), x + dir * stripeWidth, bottom - marginTop, paint);

                // Restores style and color because the same paint then draws the text.
                paint.setStyle(style);
                paint.setColor(paintColor);
            }

            @Override
            public void drawBackground(Canvas canvas, Paint paint,
                                       int left, int right, int top, int baseline, int bottom,
                                       CharSequence text, int start, int end,
                                       int lnum) {
                // Saves and restores the color for the same reason as the stripe drawing.
                final int paintColor = paint.getColor();
                paint.setColor(backgroundColor);
                canvas.drawRect(left, top, right, bottom, paint);
                paint.setColor(paintColor);
            }
        }
    }

    public static class HTMLLinkExtractor {

        public static ArrayList<HtmlLink> extractLinks(String input) {
            ArrayList<HtmlLink> result = new ArrayList<HtmlLink>();
            // Case-insensitive; group 1 holds the attributes inside the opening tag and group 2
            // the link text, matched lazily up to the first closing tag.
            String regexLink = "(?i)<a([^>]+)>(.+?)</a>";
            // Group 1 captures the href value as written: double-quoted, single-quoted or bare.
            String regexSrc = "\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))";

            Pattern patternTag = Pattern.compile(regexLink);
            Matcher matcherTag = patternTag.matcher(input);
            while (matcherTag.find()) {
                String href = matcherTag.group(1);
                String linkText = matcherTag.group(2);

                Pattern patternLink = Pattern.compile(regexSrc);
                Matcher matcherLink = patternLink.matcher(href);
                // Each href match inside a tag adds one entry, so a tag without an href adds
                // nothing.
                while (matcherLink.find()) {
                    String link = matcherLink.group(1);
                    HtmlLink obj = new HtmlLink();
                    obj.setHref(link);
                    obj.setLinkText(linkText);
                    result.add(obj);
                }
            }
            return result;
        }

        public static class HtmlLink {

            String href;
            String linkText;

            HtmlLink() {
            }

            @SuppressWarnings("StringBufferMayBeStringBuilder")
            @Override
            public String toString() {
                return new StringBuffer("Link : ").append(href)
                        .append(" Link Text : ").append(linkText).toString();
            }

            public void setHref(String href) {
                // Removes every single and double quote anywhere in the value, not only at its
                // ends.
                this.href = stripQuotes(href);
            }

            public void setLinkText(String linkText) {
                this.linkText = linkText;
            }

            private String stripQuotes(String s) {
                return s.replaceAll("'", "").replaceAll("\"", "");
            }
        }
    }
}
