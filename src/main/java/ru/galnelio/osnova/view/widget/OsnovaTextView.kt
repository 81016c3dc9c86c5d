/*
 * Text view that renders markdown through a MarkdownTextParser, routes link taps to app screens or
 * listeners, and reports touches as handled only when they land on a clickable span or the view is
 * natively selectable. setMarkdownWithOptions is the main path: it installs the default tag set
 * unless setMarkdownTags has replaced it, converts the input with getHTML, parses it, optionally
 * swaps URLSpans for UrlNoUnderlineSpan, and wires click handling. The tag set reads the link
 * colour, text size and line height held in fields, so setMarkdownLinkColor, setTextSize and
 * setLineHeight must be called before setMarkdown to take effect. applyQuoteSpans works on
 * whatever text is already set.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Matcher
import javax.inject.Inject
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.sendEmail
import ru.galnelio.osnova.spans.UrlNoUnderlineSpan
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.util.markdown.BetterLinkMovementMethod
import ru.galnelio.osnova.util.markdown.MarkdownTag
import ru.galnelio.osnova.util.markdown.MarkdownTextParser
import ru.galnelio.osnova.util.markdown.spans.QuoteSpan
import ru.galnelio.osnova.util.markdown.tags.BackgroundColorTag
import ru.galnelio.osnova.util.markdown.tags.BoldItalicTag
import ru.galnelio.osnova.util.markdown.tags.BoldTag
import ru.galnelio.osnova.util.markdown.tags.EmailTag
import ru.galnelio.osnova.util.markdown.tags.HashTag
import ru.galnelio.osnova.util.markdown.tags.ItalicTag
import ru.galnelio.osnova.util.markdown.tags.Link2Tag
import ru.galnelio.osnova.util.markdown.tags.LinkTag
import ru.galnelio.osnova.util.markdown.tags.MentionTag
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import ru.galnelio.osnova.view.activity.AppLinksActivity
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Disables the ability to be scrolled.
 */
@AndroidEntryPoint(MaterialTextView::class)
open class OsnovaTextView(
    context: Context,
    attrs: AttributeSet? = null
) : Hilt_OsnovaTextView(context, attrs) {

    @Inject
    lateinit var appConfiguration: OsnovaConfiguration

    /**
     * Movement method that records the clickable span under each touch, so the enclosing view's
     * onTouchEvent can tell link touches from other touches. The field only updates while this
     * instance is the view's movement method.
     */
    protected inner class BetterLinkMovementMethodCustom : BetterLinkMovementMethod() {

        var lastClickedSpan: ClickableSpan? = null
            private set

        override fun onTouchEvent(
            widget: TextView,
            buffer: Spannable,
            event: MotionEvent
        ): Boolean {
            lastClickedSpan = findClickableSpan(widget, buffer, event)
            return super.onTouchEvent(widget, buffer, event)
        }
    }

    sealed class LinkType {
        object WebUrl: LinkType()
        object Email: LinkType()
        object Hashtag: LinkType()
        object Mention: LinkType()
        object Anchor: LinkType()
    }

    interface MarkdownDelegateClickListener {

        fun onLinkClick(url: String, linkType: LinkType)
    }

    interface MarkdownTagClickListener {
        fun onAppLinkClick(url: String?)
        fun onConfiguredLinkClick(url: String?)
        fun onExternalLinkClick(url: String?)
        fun onPostIdClick(url: String?)
    }

    private var textSizeValue: Float = 0f
    private var lineHeightValue: Int = 0

    /**
     * Holds a colour resource id, not a colour int, because every use passes it to getColor; null
     * falls back to the theme link colour.
     */
    private var markdownLinkColor: Int? = null
    /**
     * Set once by setMarkdownTags and never cleared, so from then on setMarkdownWithOptions keeps
     * the caller's tags.
     */
    private var tagsOverridden = false
    private var nativeSelectable: Boolean = false

    protected var betterLinkMovementMethodCustom: BetterLinkMovementMethodCustom? = null
    var markdownTagClickListener: MarkdownTagClickListener? = null
    var markdownDelegateClickListener: MarkdownDelegateClickListener? = null

    private var markdownParser: MarkdownTextParser? = null

    init {
        setLinkTextColor(getColor(context, R.color.osnova_theme_skins_TextPrimaryLink))
        markdownParser = MarkdownTextParser.getInstance(context)
        betterLinkMovementMethodCustom = BetterLinkMovementMethodCustom()
    }

    private fun replaceUrlSpans() {
        val buffer = SpannableString(text)
        val spans = buffer.getSpans(0, buffer.length, URLSpan::class.java)

        for (span in spans) {
            val start = buffer.getSpanStart(span)
            val end = span.let { buffer.getSpanEnd(span) }
            buffer.removeSpan(span)
            val url = span.url
            val underlinedSpan = UrlNoUnderlineSpan(url)
            buffer.setSpan(underlinedSpan, start, end, 0)
        }

        text = buffer
    }

    /**
     * Exceptions thrown by the framework handler are swallowed as false. The touch counts as
     * consumed when the last touch hit a clickable span, or when native selection is on and the
     * framework handled it.
     */
    open override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = try {
            super.onTouchEvent(event)
        } catch (e: Exception) {
            false
        }
        return betterLinkMovementMethodCustom?.lastClickedSpan != null || (nativeSelectable && result)
    }

    fun setMarkdown(
        text: CharSequence?,
        linkClickable: Boolean,
        disableLinkUnderline: Boolean = false
    ) {
        setMarkdownWithOptions(
            text,
            needsMarkdownParsing = true,
            linkClickable = linkClickable,
            disableLinkUnderline = disableLinkUnderline
        )
    }

    open fun setMarkdownWithOptions(
        text: CharSequence?,
        needsMarkdownParsing: Boolean,
        linkClickable: Boolean,
        disableLinkUnderline: Boolean
    ) {
        // Null text is ignored entirely: the text, the tags and both click listeners stay as they
        // were.
        text?.let {
            // getHTML runs even when needsMarkdownParsing is false, so the unparsed branch also
            // shows the converted string.
            val text1 = MarkdownTextParser.getHTML(text.toString())
            if (!tagsOverridden) {
                // MentionTag receives textSizeValue in whatever unit setTextSize was last given
                // and lineHeightValue in pixels, both as they stand at this call; if neither
                // setter has been called yet, both are 0.
                markdownParser?.setTags(
                    BoldItalicTag(),
                    BoldTag(),
                    ItalicTag(),
                    LinkTag(
                        getColor(
                            context,
                            markdownLinkColor ?: R.color.osnova_theme_skins_TextPrimaryLink
                        ),
                        disableLinkUnderline
                    ),
                    Link2Tag(
                        getColor(
                            context,
                            markdownLinkColor ?: R.color.osnova_theme_skins_TextPrimaryLink
                        ),
                        disableLinkUnderline
                    ),
                    HashTag(
                        getColor(context, markdownLinkColor ?: R.color.osnova_theme_skins_TextPrimaryLink)
                    ),
                    BackgroundColorTag(getColor(context, R.color.osnova_theme_skins_TextMarked)),
                    MentionTag(
                        context,
                        getColor(
                            context,
                            markdownLinkColor ?: R.color.osnova_theme_skins_TextPrimaryLink
                        ),
                        textSizeValue,
                        lineHeightValue
                    ),
                    EmailTag(getColor(context, markdownLinkColor ?: R.color.osnova_theme_skins_TextPrimaryLink)),
                    WebLinkTag(
                        getColor(context, markdownLinkColor ?: R.color.osnova_theme_skins_TextPrimaryLink)
                    )
                )
            }
            if (needsMarkdownParsing) {
                setText(markdownParser?.parse(text1)?.build(), TextView.BufferType.NORMAL)
            } else {
                setText(text1)
            }
            if (linkClickable) {
                movementMethod = betterLinkMovementMethodCustom
            }
            // Runs after setText so the URLSpans produced by parsing are present to be replaced.
            if (!disableLinkUnderline) {
                replaceUrlSpans()
            }
            // Replaces any listener assigned from outside on every non-null call. onPostIdClick
            // converts the id with toInt, which throws NumberFormatException for non-numeric text.
            markdownTagClickListener = object : MarkdownTagClickListener {
                override fun onAppLinkClick(url: String?) {
                    url?.let { AppLinksActivity.openLink(context, url) }
                }

                override fun onConfiguredLinkClick(url: String?) {
                    url?.let { AppLinksActivity.openHashtag(context, url, appConfiguration) }
                }

                override fun onExternalLinkClick(email: String?) {
                    email?.let { context.sendEmail(email) }
                }

                override fun onPostIdClick(id: String?) {
                    id?.let { AppLinksActivity.openSubsite(context, id.toInt()) }
                }
            }
            betterLinkMovementMethodCustom?.setOnLinkClickListener(object :
                BetterLinkMovementMethod.OnLinkClickListener {
                // Plain web links go to markdownDelegateClickListener tagged WebUrl; with no
                // delegate set nothing opens, and true is still returned.
                override fun onUrlClick(url: String): Boolean {
                    markdownDelegateClickListener?.onLinkClick(url, LinkType.WebUrl)
                    return true
                }

                override fun onAppUrlClick(url: String): Boolean {
                    AppLinksActivity.openLink(context, url)
                    return true
                }
            })
        }
    }

    /**
     * Each QUOTE_2 match gets a QuoteSpan over all but its first character, and then that first
     * character is deleted, which shifts the span onto the rest of the match. Every deletion moves
     * later text left by one, so offset counts deletions: with matches at 10..20 and 30..40, the
     * first spans 11..20 and loses index 10, and the second is taken as 29..39. Any exception is
     * logged and the text is left as it was.
     */
    fun applyQuoteSpans() {
        try {
            val ssb = SpannableStringBuilder(text)
            val removedSymbolsMatcher: Matcher = RegExHelper.QUOTE_2.matcher(ssb)
            var offset = 0
            while (removedSymbolsMatcher.find()) {
                val startFinal = removedSymbolsMatcher.start() - offset
                val endFinal = removedSymbolsMatcher.end() - offset
                ssb.setSpan(QuoteSpan(context), startFinal + 1, endFinal, 0)
                ssb.delete(startFinal, startFinal + 1)
                offset++
            }
            setText(ssb)
        } catch (t: Exception) {
            Timber.e(t)
        }

    }

    override fun scrollTo(x: Int, y: Int) {}

    override fun setLineHeight(lineHeight: Int) {
        super.setLineHeight(lineHeight)
        lineHeightValue = lineHeight
    }

    /**
     * Stores size in the caller's unit, not pixels: setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
     * records 16.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        textSizeValue = size
    }

    fun setMarkdownTags(tags: Array<MarkdownTag>) {
        tagsOverridden = true
        markdownParser?.setTags(*tags)
    }

    /**
     * The flag is also read by onTouchEvent, which only passes on the framework's result while
     * selection is on.
     */
    fun setNativeSelectable(flag: Boolean) {
        nativeSelectable = flag
        setTextIsSelectable(flag)
    }

    fun setMarkdownLinkColor(color: Int) {
        markdownLinkColor = color
    }
}
