/*
 * Abstract clickable span that colours link text with either its own linkColor or the paint's
 * theme link colour. It fills bgColor behind the text only while isHighlighted is true, and
 * subclasses supply onClick.
 */
package ru.galnelio.osnova.spans

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ClickableLinkSpan(
    private val bgColor: Int,
    private val linkColor: Int,
    private val customColor: Boolean,
    private val underlined: Boolean
) : ClickableSpan(), HighlightedClickableSpan {

    constructor(bgColor: Int, linkColor: Int, underlined: Boolean)
        : this(bgColor, linkColor, true, underlined)

    var isHighlighted: Boolean = false

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (customColor) linkColor else ds.linkColor
        // A background of 0 is transparent, so clearing the flag removes the highlight on the next
        // redraw.
        ds.bgColor = if (isHighlighted) bgColor else 0
        ds.isUnderlineText = underlined
    }
}
