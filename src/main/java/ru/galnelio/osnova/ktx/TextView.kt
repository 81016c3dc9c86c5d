/*
 * Adds styling helpers for a TextView: bold, absolute size, foreground colour and typeface spans
 * laid over a range of the current text, and a way to strip style, colour and background spans.
 * Each span helper copies the text into a SpannableStringBuilder, sets one span with
 * SPAN_EXCLUSIVE_EXCLUSIVE and writes the copy back, so calls can be chained to stack spans. They
 * must run after the text is set, because assigning new text drops them. The remaining helpers set
 * compound drawables, a length filter, and the sign and colour of a numeric delta.
 */
package ru.galnelio.osnova.ktx

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import ru.galnelio.osnova.common.R
import ru.galnelio.osnova.spans.FontTypefaceSpan

import timber.log.Timber

/**
 * Does nothing when clearStyles is false; otherwise rebuilds the text without StyleSpan,
 * ForegroundColorSpan and BackgroundColorSpan, keeping other spans such as size or typeface spans.
 */
fun TextView.clearStyleSpans(clearStyles: Boolean) {
    if (clearStyles) {
        val ssb = SpannableString(text)
        run {
            val styleSpans = ssb.getSpans(0, ssb.length, StyleSpan::class.java)
            for (styleSpan in styleSpans) {
                ssb.removeSpan(styleSpan)
            }
        }

        run {
            val colorSpans = ssb.getSpans(0, ssb.length, ForegroundColorSpan::class.java)
            for (colorSpan in colorSpans) {
                ssb.removeSpan(colorSpan)
            }
        }

        run {
            val backgroundSpans = ssb.getSpans(0, ssb.length, BackgroundColorSpan::class.java)
            for (backgroundSpan in backgroundSpans) {
                ssb.removeSpan(backgroundSpan)
            }
        }

        text = ssb
    }
}

/**
 * Skips an empty range, empty text or a start past the end, and clamps an end past the text to its
 * length, e.g. text "Hello" with 2..10 sizes characters 2 to 5. A negative start or a start after
 * end makes setSpan throw, which is logged and leaves the text unchanged; size is in pixels.
 */
fun TextView.setAbsoluteSize(start: Int, end: Int, size: Int) {
    if (start == end) {
        return
    }
    try {
        if (text.isEmpty()) {
            return
        }
        if (start > text.length) {
            return
        }
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            AbsoluteSizeSpan(size),
            start,
            if (end > text.length) text.length else end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = ssb
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Same range rules as setAbsoluteSize, applying a bold StyleSpan.
 */
fun TextView.setBold(start: Int, end: Int) {
    if (start == end) {
        return
    }
    try {
        if (text.isEmpty()) {
            return
        }
        if (start > text.length) {
            return
        }
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            if (end > text.length) text.length else end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = ssb
    } catch (e: Exception) {
        Timber.e(e)
    }
}

fun TextView.setDrawableEndRes(@DrawableRes resId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
}

fun TextView.setDrawableStartRes(@DrawableRes resId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
}

fun TextView.setDrawableStart(drawable: Drawable?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
}

/**
 * Same range rules as setAbsoluteSize; colorRes is resolved against the view's context, and an
 * unknown resource throws inside the try and is logged.
 */
fun TextView.setForegroundColor(start: Int, end: Int, @ColorRes colorRes: Int) {
    if (start == end) {
        return
    }
    try {
        if (text.isEmpty()) {
            return
        }
        if (start > text.length) {
            return
        }
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
            start,
            if (end > text.length) text.length else end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = ssb
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Replaces every existing input filter with this single length filter.
 */
fun TextView.setMaxLength(maxLength: Int) {
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

/**
 * Null counts as zero; positives get a leading plus, negatives keep the minus from formatting, and
 * %,d groups digits in the default locale, e.g. 12345 gives "+12,345" in English.
 */
fun TextView.setSignedNumberText(number: Long?) {
    text = "${if ((number ?: 0) > 0) "+" else ""}${String.format("%,d", number ?: 0L)}"
}

/**
 * Null falls through to the negative colour, since it is neither equal to 0L nor above zero after
 * ?: 0, unlike setSignedNumberText, which shows null as 0.
 */
fun TextView.setDeltaColor(number: Long?) {
    val color = when {
        number == 0L -> R.color.delta_zero
        (number ?: 0) > 0 -> R.color.delta_positive
        else -> R.color.delta_negative
    }
    setTextColor(ContextCompat.getColor(context, color))
}

/**
 * Same range rules as setAbsoluteSize, applying the given typeface through FontTypefaceSpan.
 */
fun TextView.setTypefaceSpan(start: Int, end: Int, typeface: Typeface) {
    if (start == end) {
        return
    }
    try {
        if (text.isEmpty()) {
            return
        }
        if (start > text.length) {
            return
        }
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            FontTypefaceSpan(typeface),
            start,
            if (end > text.length) text.length else end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = ssb
    } catch (e: Exception) {
        Timber.e(e)
    }
}
