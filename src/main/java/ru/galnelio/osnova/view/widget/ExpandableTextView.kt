/*
 * Shows text cut to a set number of lines, ending the last visible line with an ellipsis and a
 * clickable label. setMarkdownWithOptions stores how to render the full text and resets the view
 * to collapsed. The next layout that finds too many lines trims the last visible line so the label
 * fits, and swaps in the shortened text. Clicking the label replays the stored rendering with no
 * line limit.
 */
package ru.galnelio.osnova.view.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.galnelio.osnova.R
import ru.galnelio.osnova.ktx.getBooleanSafe
import ru.galnelio.osnova.ktx.getColorSafe
import ru.galnelio.osnova.ktx.getIntSafe
import ru.galnelio.osnova.spans.ClickableLinkSpan

class ExpandableTextView(
    context: Context,
    attributeSet: AttributeSet?
) : OsnovaTextView(context, attributeSet) {

    private val styledAttributes = context
        .theme
        .obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView, 0, 0)

    private var renderAction: (() -> Unit)? = null
    private var expandedAction: (() -> Unit)? = null
    private var truncated = false
    private val linkColor = ContextCompat.getColor(context, ru.elbevik.app.torravo.R.color.osnova_theme_skins_TextPrimaryLink)
    private val showMoreLabel = styledAttributes.getString(R.styleable.ExpandableTextView_showMoreLabel) ?: "Show more"
    private val maxCollapsedLines = styledAttributes.getIntSafe(R.styleable.ExpandableTextView_maxCollapsedLines,  2)
    private val linkUnderlined = styledAttributes.getBooleanSafe(R.styleable.ExpandableTextView_linkUnderlined, false)

    private val clickableSpan = object : ClickableLinkSpan(
        styledAttributes.getColorSafe(R.styleable.ExpandableTextView_labelColor, linkColor),
        styledAttributes.getColorSafe(R.styleable.ExpandableTextView_labelColor, linkColor),
        linkUnderlined
    ) {
        // Re-renders the full text and lifts the limit. truncated stays true, so onLayout leaves
        // the full text alone.
        override fun onClick(widget: View) {
            renderAction?.invoke()
            maxLines = Int.MAX_VALUE
            expandedAction?.invoke()
        }

        override fun onLongClick(view: View): Boolean {
            return false
        }
    }

    /**
     * Properties initialize in declaration order, so every attribute above is read before this
     * recycle; moving the block up would read a recycled array.
     */
    init {
        styledAttributes.recycle()
    }

    private val postfix
        get() = "\u2026 $showMoreLabel"

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // truncated stops the relayout caused by setText below from cutting again.
        if (lineCount <= maxCollapsedLines || truncated) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }

        // measure a postfix to know how much space it occupies
        val lineIndex = maxCollapsedLines - 1
        val postfixWidth = layout.paint.measureText(postfix)

        val lastLineWidth = layout.getLineWidth(lineIndex)
        // Free space to the right of the last visible line.
        val lastLineLeft = measuredWidth.toFloat() - paddingEnd - paddingStart - lastLineWidth

        // measure a width of a substring we're going to cut
        val difference = layout.paint.breakText(
            text,
            layout.getLineStart(lineIndex),
            layout.getLineEnd(lineIndex),
            false,
            postfixWidth - lastLineLeft, FloatArray(0)) + 1
        val removeCount = if (postfixWidth - lastLineLeft > 0) difference else 0

        // calculate indices
        val end = layout.getLineEnd(lineIndex) - removeCount
        val lineEnd = layout.getLineEnd(lineIndex) - removeCount + postfix.length

        // copy unchanged text and append postfix
        val newText = SpannableStringBuilder(text.subSequence(0, end))
        newText.append("$postfix\n")
        // The span starts at end + 2, past the ellipsis and space. With "Show more" the postfix is
        // 11 characters, so end+2 to end+11 covers the nine label characters.
        newText.setSpan(clickableSpan, end + 2, lineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // set new value to TextView
        truncated = true
        maxLines = maxCollapsedLines
        super.setText(newText, TextView.BufferType.NORMAL)
    }

    override fun setMarkdownWithOptions(text: CharSequence?, needsMarkdownParsing: Boolean, linkClickable: Boolean, disableLinkUnderline: Boolean) {
        // Captured so the label click can render this same input again without the limit.
        renderAction = { super.setMarkdownWithOptions(text, needsMarkdownParsing, linkClickable, disableLinkUnderline) }
        truncated = false
        maxLines = maxCollapsedLines
        super.setMarkdownWithOptions(text, needsMarkdownParsing, linkClickable, disableLinkUnderline)
    }

    companion object
}
