/*
 * An edit field that tracks @-mentions and web links as the user types and reports them through
 * MentionInputListener. Each cursor move runs MentionTextWatcher.findMentionAt, which reports the
 * mention under the cursor as a query or dismisses it. After every change, ColorMentionTextWatcher
 * repaints each mention and link match with a ForegroundColorSpan, and insertMention later finds
 * the mention to replace by those spans. A chosen mention is written as [@id|name] markup and the
 * whole text is rebuilt through the markdown parser, while LinksTextWatcher reports links after a
 * pause in typing and RemoveSpansTextWatcher makes a partial deletion of an ImageSpan remove the
 * span's whole text.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.PatternsCompat
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.util.markdown.MarkdownTag
import ru.galnelio.osnova.util.markdown.MarkdownTextParser
import ru.galnelio.osnova.util.markdown.tags.EmailTag
import ru.galnelio.osnova.util.markdown.tags.HashTag
import ru.galnelio.osnova.util.markdown.tags.MentionTag
import ru.galnelio.osnova.util.markdown.tags.WebLinkTag
import ru.elbevik.app.torravo.R
import timber.log.Timber

class MentionEditText(
    context: Context,
    attrs: AttributeSet?
) : OsnovaEditText(context, attrs) {

    companion object {
        private val linkPattern = PatternsCompat.WEB_URL.pattern()
    }

    private val patterns = HashMap<String, Pattern>()
    private var listener: MentionInputListener? = null

    private var mentionWatcher: MentionTextWatcher? = null
    private var resetSelectionTask: Runnable? = null

    private var markdownParser: MarkdownTextParser? = null

    init {
        patterns.clear()
        patterns["@"] = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\- ]+")
        patterns["h"] = Pattern.compile(linkPattern)

        context.run {
            markdownParser = MarkdownTextParser.getInstance(this)
            markdownParser?.setTags(*arrayOf<MarkdownTag>(
                HashTag(ContextCompat.getColor(this, R.color.osnova_theme_skins_TextPrimaryLink)),
                EmailTag(ContextCompat.getColor(this, R.color.osnova_theme_skins_TextPrimaryLink)),
                MentionTag(this, ContextCompat.getColor(this, R.color.osnova_theme_skins_TextPrimaryLink), 16F, 19, true),
                WebLinkTag(ContextCompat.getColor(this, R.color.osnova_theme_skins_TextPrimaryLink))
            ))
        }

        // Watchers run in the order they are added on each change. mentionWatcher is kept in a
        // field because insertMention reads its last recorded selection range.
        mentionWatcher = MentionTextWatcher()
        addTextChangedListener(mentionWatcher)
        addTextChangedListener(LinksTextWatcher())
        addTextChangedListener(ColorMentionTextWatcher())
        addTextChangedListener(RemoveSpansTextWatcher())
    }

    fun insertMention(mention: SubsiteMentionModel) {
        var start = -1
        var end = -1
        text?.let { editable -> editable.getSpans(0, editable.length, ForegroundColorSpan::class.java) }?.forEach {
            val mentionStart = text?.getSpanStart(it)
            val mentionEnd = text?.getSpanEnd(it)
            if (mentionStart ?: 0 <= (mentionWatcher?.getMentionRange()?.get(0) ?: 0) &&
                mentionEnd ?: 0 >= (mentionWatcher?.getMentionRange()?.get(1) ?: 0)) {
                start = mentionStart ?: 0
                end = mentionEnd ?: 0
            }
        }
        if (text.isNullOrEmpty() || end == 0 || end == -1) return

        // Deferred to the view's message queue, so the replacement runs after insertMention
        // returns.
        post {
            replaceMentionText(mention, start, end)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        mentionWatcher?.findMentionAt(selStart, selEnd)
    }

    fun setMarkdown(text: String) {
        setText(markdownParser?.parse(text)?.build())
    }

    fun setOnMentionInputListener(listener: MentionInputListener) {
        this.listener = listener
    }

    /**
     * After every setText, moves the cursor to the end of the new text once the view processes its
     * queue. A single Runnable is created lazily and reused for every post. As a result, after a
     * mention is inserted the cursor lands at the end of the whole text, not just after the
     * mention.
     */
    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
        if (resetSelectionTask == null) {
            resetSelectionTask = Runnable {
                setSelection(this@MentionEditText.text?.length ?: 0)
            }
        }
        post(resetSelectionTask!!)
    }

    private fun replaceMentionText(mention: SubsiteMentionModel, start: Int, end: Int) {
        val replacement = "[@${mention.id}|${mention.name}]"

        val spanned: Spanned? = markdownParser?.parse(text?.replaceRange(start, end, replacement))?.build()
        setText(spanned)
    }

    private inner class MentionTextWatcher : TextWatcher {

        /**
         * Last selection passed to findMentionAt, stored as [start, end]; it stays empty until the
         * first call.
         */
        private var mentionRange = arrayOf<Int>()

        fun getMentionRange() = mentionRange

        fun findMentionAt(selStart: Int, selEnd: Int) {
            mentionRange = arrayOf(selStart, selEnd)
            val editable = text.toString()
            val pattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\- ]+")
            val matcher = pattern.matcher(editable)
            var lastMentionEnd = -1
            var found = false

            while (matcher.find()) {
                val currentMatch = matcher.group()
                // Searching from the previous match's end finds this occurrence rather than an
                // earlier identical one.
                val mentionStart = if (lastMentionEnd != -1) {
                    editable.indexOf(currentMatch, lastMentionEnd)
                } else {
                    editable.indexOf(currentMatch, 0)
                }
                val mentionEnd = mentionStart + currentMatch.length

                lastMentionEnd = mentionEnd

                val query = editable.substring(mentionStart + 1, mentionEnd)
                if (mentionRange[0] < mentionStart || mentionRange[1] > mentionEnd) {
                    continue
                }

                listener?.onMentionQuery(query)
                found = true

                break
            }

            if (!found) {
                listener?.onMentionDismissed()
            }
        }

    }

    private inner class ColorMentionTextWatcher : TextWatcher {
        /**
         * Rebuilds all highlighting on every change. Every ForegroundColorSpan is removed,
         * whatever added it. Then each match of each pattern gets a new span and is reported
         * through onMentionSpanAdded, so the listener hears about every match again after each
         * edit.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            var lastMentionEnd = -1
            val spannableText = text ?: return
            if (spannableText.isEmpty()) return
            spannableText.getSpans(0, spannableText.length, ForegroundColorSpan::class.java).forEach {
                try {
                    spannableText.removeSpan(it)
                } catch (e: IndexOutOfBoundsException) {
                    Timber.tag("SpanException").e(e)
                }
            }
            val editable = spannableText.toString()
            patterns.forEach {
                val matcher = it.value.matcher(editable)
                // Reset per pattern, so each pattern's occurrence search starts from the beginning
                // of the text.
                lastMentionEnd = -1
                while (matcher.find()) {
                    val currentMatch = matcher.group()
                    val mentionStart = if (lastMentionEnd != -1) {
                        editable.indexOf(currentMatch, lastMentionEnd)
                    } else {
                        editable.indexOf(currentMatch, 0)
                    }
                    val mentionEnd = mentionStart + currentMatch.length
                    lastMentionEnd = mentionEnd

                    try {
                        spannableText.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.osnova_theme_skins_TextPrimaryLink
                                )
                            ), mentionStart, mentionEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } catch (e: IndexOutOfBoundsException) {
                        Timber.tag("SpanException").e(e)
                    }

                    listener?.onMentionSpanAdded(mentionStart, mentionEnd)
                }
            }
        }
    }

    /**
     * Debounces link lookup by 500 ms, since each change cancels the pending timer. onLinksFound
     * runs on the Timer thread, not the UI thread, and the text is copied when the change happens.
     */
    private inner class LinksTextWatcher : TextWatcher {

        /**
         * Pending lookup; each change cancels it and starts a new Timer.
         */
        private var timer: Timer? = null
        private val delay: Long = 500

        /**
         * Reports every URL match in text order, duplicates included, and reports an empty list
         * when the text has no links.
         */
        private fun findLinks(editable: String) {
            val pattern = Pattern.compile(linkPattern)
            val matcher = pattern.matcher(editable)
            val links = ArrayList<String>()
            while (matcher.find()) {
                val link = matcher.group()
                links.add(link)
            }
            listener?.onLinksFound(links)
        }

        override fun afterTextChanged(editable: Editable?) {
            timer?.cancel()
            val snapshot = editable.toString()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        findLinks(snapshot)
                    }
                }, delay)
            }
        }
    }

    private inner class RemoveSpansTextWatcher: TextWatcher {

        /**
         * Image spans that a pending deletion overlaps; the list is filled before the change and
         * drained after it.
         */
        private val spansToRemove = ArrayList<ImageSpan>()

        /**
         * Acts only on pure deletions (count > 0 and nothing inserted). Spans that merely touch
         * the deleted range at an edge are not collected, because the overlap test is strict.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (count <= 0 || after != 0) {
                return
            }

            val end = start + count
            val editable = editableText
            val spans = editable.getSpans(start, end, ImageSpan::class.java)
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                if (spanStart < end && spanEnd > start) {
                    spansToRemove.add(span)
                }
            }
        }

        /**
         * Removes each collected span and deletes whatever of its text survived, so erasing one
         * character of an image erases it all. Example: a span over 5..12 with 11..12 deleted now
         * covers 5..11, and that range is deleted as well.
         */
        override fun afterTextChanged(s: Editable?) {
            val editable = editableText
            // The list is copied and cleared first because editable.delete below fires the
            // watchers again and re-enters this method.
            val pending = ArrayList(spansToRemove)
            spansToRemove.clear()
            for (span in pending) {
                // Positions are read before removeSpan, since the span has no position once it is
                // removed.
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)

                editable.removeSpan(span)

                // A span whose text was fully deleted has collapsed to an empty range and needs no
                // further deletion.
                if (spanStart != spanEnd)
                    editable.delete(spanStart, spanEnd)
            }
        }

    }

    interface MentionInputListener {
        /**
         * Call when user writes something after at sign
         */
        fun onMentionQuery(query: String)

        /**
         * Call when we need to dismiss previous query
         */
        fun onMentionDismissed()

        /**
         * Call when mention part is added to the text
         */
        fun onMentionSpanAdded(start: Int, end: Int)

        /**
         * Call when links are found in the text
         */
        fun onLinksFound(links: List<String>)
    }
}
