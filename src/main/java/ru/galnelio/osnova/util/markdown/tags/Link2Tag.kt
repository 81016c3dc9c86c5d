/*
 * Makes a URL that begins with http and is wrapped in angle brackets clickable. An optional
 * leading '!' is consumed by the match, \S+ allows no whitespace inside the brackets, and group 1
 * holds the URL without them. A tap calls onAppLinkClick and a long press the delegate as WebUrl,
 * both with matches[1] and only on an OsnovaTextView.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.view.View

import java.util.regex.Pattern

import ru.galnelio.osnova.spans.ClickableLinkSpan
import ru.galnelio.osnova.util.markdown.SpanTag
import ru.galnelio.osnova.view.widget.OsnovaTextView

class Link2Tag(
        private val linkType: Int,
        private val openInBrowser: Boolean = false
) : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = Pattern.compile("!?(?:<(http\\S+)>)")
    private val key = "link2"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        // openInBrowser is false unless the caller sets it, and it goes to ClickableLinkSpan as
        // its third argument.
        return object : ClickableLinkSpan(linkType, linkType, openInBrowser) {
            override fun onClick(view: View) {
                if (view is OsnovaTextView) {
                    if (matches.size > 1) {
                        view.markdownTagClickListener?.onAppLinkClick(matches[1])
                    }
                }
            }

            override fun onLongClick(view: View): Boolean {
                if (view is OsnovaTextView) {
                    if (matches.size > 1) {
                        view.markdownDelegateClickListener?.onLinkClick(matches[1], OsnovaTextView.LinkType.WebUrl)
                        // The long press counts as handled once the call is attempted, whether or
                        // not a delegate listener is set.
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
