/*
 * Turns #word tokens into clickable spans. Group 1 keeps the '#', so "#news," gives "#news". With
 * no boundary check, a '#' inside a word also starts a match. A tap goes to onConfiguredLinkClick
 * and a long press to the delegate as Hashtag, both with matches[1].
 */
package ru.galnelio.osnova.util.markdown.tags

import android.view.View

import java.util.regex.Pattern

import ru.galnelio.osnova.spans.ClickableLinkSpan
import ru.galnelio.osnova.util.markdown.SpanTag
import ru.galnelio.osnova.view.widget.OsnovaTextView

class HashTag(private val linkType: Int) : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = Pattern.compile("(#\\w+)")
    private val key = "hashtag"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        return object : ClickableLinkSpan(linkType, linkType, false) {
            override fun onClick(view: View) {
                if (view is OsnovaTextView) {
                    // matches[1] is read only when at least two entries exist; otherwise the tap
                    // does nothing.
                    if (matches.size > 1) {
                        view.markdownTagClickListener?.onConfiguredLinkClick(matches[1])
                    }
                }
            }

            override fun onLongClick(view: View): Boolean {
                if (view is OsnovaTextView) {
                    if (matches.size > 1) {
                        view.markdownDelegateClickListener?.onLinkClick(matches[1], OsnovaTextView.LinkType.Hashtag)
                        return true
                    }
                }
                return false
            }
        }
    }

    override fun getReplacement(): String {
        return replacement
    }

    override fun getKey(): String {
        return key
    }
}
