package ru.galnelio.osnova.util.markdown

import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link movement method that hands URL spans to an [OnLinkClickListener]: http(s) links go to
 * [OnLinkClickListener.onUrlClick], other schemes (the app's own links) to
 * [OnLinkClickListener.onAppUrlClick]. A span the listener does not take is clicked as usual.
 */
open class BetterLinkMovementMethod : LinkMovementMethod() {

    interface OnLinkClickListener {
        fun onUrlClick(url: String): Boolean
        fun onAppUrlClick(url: String): Boolean
    }

    private var onLinkClickListener: OnLinkClickListener? = null
    private var pressedSpan: ClickableSpan? = null

    fun setOnLinkClickListener(listener: OnLinkClickListener?) {
        onLinkClickListener = listener
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = findClickableSpan(widget, buffer, event)
                return pressedSpan != null
            }
            MotionEvent.ACTION_UP -> {
                val span = findClickableSpan(widget, buffer, event)
                val pressed = pressedSpan
                pressedSpan = null
                // A click needs the finger to go up on the span it went down on.
                if (span != null && span === pressed) {
                    dispatchClick(widget, span)
                    return true
                }
                return false
            }
            MotionEvent.ACTION_CANCEL -> {
                pressedSpan = null
                return false
            }
        }
        return pressedSpan != null
    }

    private fun dispatchClick(widget: TextView, span: ClickableSpan) {
        val url = (span as? URLSpan)?.url
        val listener = onLinkClickListener
        val handled = when {
            url == null || listener == null -> false
            Uri.parse(url).scheme?.startsWith("http") == true -> listener.onUrlClick(url)
            else -> listener.onAppUrlClick(url)
        }
        if (!handled) {
            span.onClick(widget)
        }
    }

    /**
     * The clickable span under the touch point, or null when the touch is off the text or off every span.
     */
    protected fun findClickableSpan(widget: TextView, buffer: Spannable, event: MotionEvent): ClickableSpan? {
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return null
        val line = layout.getLineForVertical(y)
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

    companion object {
        private var instance: BetterLinkMovementMethod? = null

        @JvmStatic
        fun getInstance(): BetterLinkMovementMethod {
            return instance ?: BetterLinkMovementMethod().also { instance = it }
        }
    }
}
