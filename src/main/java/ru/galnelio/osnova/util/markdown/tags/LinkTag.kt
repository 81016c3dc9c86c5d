/*
 * Turns markdown links written as [text](url) into clickable spans. The replacement keeps only the
 * link text, and the span reads the URL back out of the match when it is touched. A tap sends
 * anchors (URLs starting with #) to the delegate listener without the #, and sends any other URL
 * to the tag listener's app-link handler. A long press reports anchors and non-empty URLs to the
 * delegate listener.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.view.View
import ru.galnelio.osnova.spans.ClickableLinkSpan
import ru.galnelio.osnova.util.markdown.SpanTag
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.OsnovaTextView.LinkType.Anchor
import ru.galnelio.osnova.view.widget.OsnovaTextView.LinkType.Hashtag
import ru.galnelio.osnova.view.widget.OsnovaTextView.LinkType.WebUrl
import java.util.regex.Pattern

class LinkTag(private val color: Int, private val underline: Boolean = false) : SpanTag() {
	/**
	 * Group 1 is the link text, and both parts are lazy, so a match ends at the first ] and then
	 * at the first ) after it.
	 */
	private val pattern: Pattern = Pattern.compile("\\[(.*?)\\]\\(.*?\\)")
	private val replacement = "$1"
	private val key = "link"

	override fun getPattern() = pattern
	override fun getReplacement() = replacement
	override fun getKey() = key

	override fun getSpanElement(textElement: String, matches: Array<String>) = object : ClickableLinkSpan(color, color, underline) {
		override fun onClick(view: View) {
			if (view !is OsnovaTextView) return

			if (matches.size > 1) {
				matches.last().toString().let {
					// Cuts the URL out of the last entry of matches, taken as the whole match: it
					// skips [, the text and ](, then drops the closing ). For [ab](x.io) the text
					// length is 2, so the cut starts at 5 and yields x.io.
					it.substring(matches[1].toString().length + 3, it.length - 1).let { url ->
						if (url.startsWith("#")) {
							// url start with # is an anchor link
							view.markdownDelegateClickListener?.onLinkClick(url.substring(1, url.length), Anchor)
						} else {
							if (url.startsWith("#")) {
								view.markdownTagClickListener?.onConfiguredLinkClick(url)
							} else {
								view.markdownTagClickListener?.onAppLinkClick(url)
							}
						}
					}
				}
			}
		}

		override fun onLongClick(view: View): Boolean {
			if (view !is OsnovaTextView) return false

			if (matches.size > 1) {
				// simple url is an full link with custom text
				matches.last().toString().let {
					it.substring(matches[1].toString().length + 3, it.length - 1).let { url ->
						if (url.startsWith("#")) {
							// url start with # is an anchor link
							view.markdownDelegateClickListener?.onLinkClick(url.substring(1, url.length), Anchor)
						} else if (url.startsWith("#")) {
							view.markdownDelegateClickListener?.onLinkClick(url, Hashtag)
						} else if (url.isNotEmpty()) {
							view.markdownDelegateClickListener?.onLinkClick(url, WebUrl)
						} else return false
					}
				}
				// The press counts as handled only when a listener call was reached; an empty URL
				// has already returned false above.
				return true
			}
			return false
		}
	}
}
