/*
 * Makes plain web URLs clickable while leaving their text unchanged ($0), finding them with the
 * AndroidX autolink web-URL pattern. A tap sends the URL, read from the last match entry, to the
 * tag listener's app-link handler. A long press reports the URL to the delegate listener as WebUrl
 * and counts as handled.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.view.View
import androidx.core.util.PatternsCompat
import java.util.regex.Pattern
import ru.galnelio.osnova.spans.ClickableLinkSpan
import ru.galnelio.osnova.util.markdown.SpanTag
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.OsnovaTextView.LinkType.WebUrl

class WebLinkTag(private val color: Int) : SpanTag() {
	private val pattern: Pattern = PatternsCompat.AUTOLINK_WEB_URL
	private val replacement = "$0"
	private val key = "web"

	override fun getPattern() = pattern
	override fun getReplacement() = replacement
	override fun getKey() = key

	override fun getSpanElement(textElement: String, matches: Array<String>) = object : ClickableLinkSpan(color, color, false) {
		override fun onClick(view: View) {
			if (view !is OsnovaTextView) return
			if (matches.isNotEmpty()) {
				view.markdownTagClickListener?.onAppLinkClick(matches.last())
			}
		}

		override fun onLongClick(view: View): Boolean {
			if (view !is OsnovaTextView) return false
			if (matches.isNotEmpty()) {
				view.markdownDelegateClickListener?.onLinkClick(matches.last(), WebUrl)
				return true
			}
			return false
		}
	}
}
