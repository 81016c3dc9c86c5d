/*
 * Turns email addresses found by the platform's autolink email pattern into clickable spans. A tap
 * passes the first entry of matches to the tag click listener as an external link. A long press
 * passes it to the delegate listener as Email. Both act only on an OsnovaTextView with a non-empty
 * matches.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.view.View

import androidx.core.util.PatternsCompat

import java.util.regex.Pattern

import ru.galnelio.osnova.spans.ClickableLinkSpan
import ru.galnelio.osnova.util.markdown.SpanTag
import ru.galnelio.osnova.view.widget.OsnovaTextView

class EmailTag(private val linkType: Int) : SpanTag() {
    private val replacement = "$1"
    private val pattern: Pattern = PatternsCompat.AUTOLINK_EMAIL_ADDRESS
    private val key = "email"

    override fun getPattern(): Pattern {
        return pattern
    }

    override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
        // The third argument is fixed to false here, while Link2Tag passes its openInBrowser flag.
        return object : ClickableLinkSpan(linkType, linkType, false) {
            override fun onClick(view: View) {
                if (view is OsnovaTextView) {
                    if (matches.isNotEmpty()) {
                        view.markdownTagClickListener?.onExternalLinkClick(matches.first())
                    }
                }
            }

            override fun onLongClick(view: View): Boolean {
                if (view is OsnovaTextView) {
                    if (matches.isNotEmpty()) {
                        view.markdownDelegateClickListener?.onLinkClick(matches.first(), OsnovaTextView.LinkType.Email)
                        // True is returned once the call is attempted, even when the delegate
                        // listener is null.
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
