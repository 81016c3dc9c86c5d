/*
 * Turns mentions written as [@id|name] into clickable spans in one of two modes. Without
 * wholeMatch the text is reduced to the name and getSpanElement builds one span. With wholeMatch
 * the whole mention text stays, getSpanElements returns a UserSpan plus a clickable span, and
 * getSpanElement returns null, so only one builder ever yields spans. In both modes a tap passes
 * the id to onPostIdClick, and a long press reports it as a Mention.
 */
package ru.galnelio.osnova.util.markdown.tags

import android.content.Context
import android.graphics.Color
import android.view.View
import ru.galnelio.osnova.spans.ClickableLinkSpan
import ru.galnelio.osnova.util.markdown.SpanTag
import ru.galnelio.osnova.util.markdown.spans.UserSpan
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.OsnovaTextView.LinkType.Mention
import java.util.regex.Pattern

class MentionTag(
	private val context: Context,
	private val color: Int,
	private val avatarWidth: Float = 18f,
	private val avatarHeight: Int = 28,
	private val wholeMatch: Boolean = false
) : SpanTag() {
	private val pattern: Pattern = Pattern.compile(REGEX_PATTERN)
	private val replacement = if (wholeMatch) "$0" else "$1"
	private val key = "mention"

	override fun getPattern() = pattern
	override fun getReplacement() = replacement
	override fun getKey() = key

	override fun getSpanElement(textElement: String, matches: Array<String>): Any? {
		if (wholeMatch) return null
		// Takes the digits between [@ and | in the last match, so [@123|Ann] gives 123; with no
		// matches the id falls back to "0".
		val uid = if (matches.isNotEmpty()) matches.last()?.substring(2, matches.last()?.indexOf("|") ?: 0) ?: "0" else "0"
		return object : ClickableLinkSpan(color, color, false) {
			override fun onClick(view: View) {
				if (view !is OsnovaTextView) return

				if (matches.isNotEmpty()) {
					view.markdownTagClickListener?.onPostIdClick(uid)
				}
			}

			override fun onLongClick(view: View): Boolean {
				if (view !is OsnovaTextView) return false

				if (matches.isNotEmpty()) {
					view.markdownDelegateClickListener?.onLinkClick(uid, Mention)
					return true
				}
				return false
			}
		}
	}

	override fun getSpanElements(textElement: String, matches: Array<String>): List<Any>? {
		if (!wholeMatch) return null
		// Group 1 is the display name; it is null when matches holds fewer than two entries.
		val text = if (matches.size > 1) matches[1] else null
		val uid = if (matches.isNotEmpty()) matches.last()?.substring(2, matches.last()?.indexOf("|") ?: 0) ?: "0" else "0"
		return listOf(
			UserSpan(context, uid.toInt(), "avatar", null, text, avatarWidth, avatarHeight),
			// Colorful link is clickable
			object : ClickableLinkSpan(color, Color.BLACK, true) {
				override fun onClick(widget: View) {
					if (widget !is OsnovaTextView) return
					widget.markdownTagClickListener?.onPostIdClick(uid)
				}

				override fun onLongClick(view: View): Boolean {
					return if (view !is OsnovaTextView) false
					else {
						view.markdownDelegateClickListener?.onLinkClick(uid, Mention)
						true
					}
				}
			}
		)
	}

	companion object {
		/**
		 * The id must start with a nonzero digit, and the lazy name group ends at the first ].
		 */
		private const val REGEX_PATTERN = "\\[\\@[1-9]\\d*\\|(.+?)\\]"
	}
}
