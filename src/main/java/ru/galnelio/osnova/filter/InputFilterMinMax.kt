/*
 * Lets a text input accept an edit only when the resulting text parses as an integer within the
 * two bounds.
 */
package ru.galnelio.osnova.filter

import android.text.InputFilter
import android.text.Spanned

import timber.log.Timber

class InputFilterMinMax(private val minValue: Int = 0, private val maxValue: Int = 0) : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {

        try {
            // Existing text with the new text appended, e.g. dest "1" plus source "5" gives 15;
            // null keeps the edit, "" drops it, as do unparsable values.
            val input = Integer.parseInt(dest.toString() + source.toString())

            if (isInRange(minValue, maxValue, input)) {
                return null
            }
        } catch (e: NumberFormatException) {
            Timber.e(e)
        }

        return ""
    }

    private fun isInRange(min: Int, max: Int, value: Int): Boolean {
        // Bounds may be reversed: min 10, max 1 checks 1..10.
        return if (max > min) value in min..max else value in max..min
    }

}
