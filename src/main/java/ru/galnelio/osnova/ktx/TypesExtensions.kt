/*
 * Holds general Kotlin helpers: string joining and hashing, dp and sp to pixel conversion,
 * TypedArray reads that fall back to a default on an exception, ruble price formatting, plural
 * selection by one/few/many rules and rounding. The functions are independent, and wrappers such
 * as hash, pluralize and the dpToPx overloads only forward to one shared implementation.
 */
package ru.galnelio.osnova.ktx

import android.content.Context
import android.content.res.TypedArray
import android.util.TypedValue

import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.pow
import kotlin.math.roundToLong

operator fun String.plus(text: String) =
    this + text

/**
 * Lets a / b build a Pair for receivers without a member div, e.g. "key" / 1 gives Pair("key", 1).
 */
operator fun <K, V> K.div(other: V) = Pair(this, other)

infix fun String.concat(text: String): String = this + text

@JvmName("concatOf")
fun concat(first: String, second: String): String = first concat second

// dpToPx is the call form of dpToPxInt / dpToPxFloat for the same job.
fun Int.dpToPx(context: Context): Int = dpToPxInt(this, context)

@JvmName("dpToPxOf")
fun Float.dpToPx(context: Context): Float = dpToPxFloat(this, context)

fun dpToPx(dp: Float, context: Context): Float = dpToPxFloat(dp, context)

@JvmName("dpToPxFloatOf")
fun Float.dpToPxFloat(context: Context) = dpToPxFloat(this, context)

/**
 * Zero returns 0f without touching resources; other values scale by display density, e.g. 8dp at
 * density 2.0 gives 16f.
 */
fun dpToPxFloat(dp: Float, context: Context): Float {
    var px = 0f
    if (dp != 0f) {
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }
    return px
}

@JvmName("dpToPxIntOf")
fun Int.dpToPxInt(context: Context) = dpToPxInt(this, context)

/**
 * Same as dpToPxFloat but truncates toward zero, so 1dp at density 1.5 gives 1, not 2.
 */
fun dpToPxInt(dp: Int, context: Context): Int {
    var px = 0
    if (dp != 0) {
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }
    return px
}

/**
 * Strips value once from the front, only when the string starts with it; an empty value leaves the
 * string unchanged.
 */
fun String.removePrefix(value: String): String {
    if (startsWith(value)) {
        return substring(value.length)
    }
    return this
}

/**
 * These Safe readers return defValue for a missing attribute as TypedArray does, and also whenever
 * the read throws.
 */
fun TypedArray.getBooleanSafe(index: Int, defValue: Boolean): Boolean {
    return try {
        getBoolean(index, defValue)
    } catch (e: Exception) {
        defValue
    }
}

fun TypedArray.getColorSafe(index: Int, defValue: Int): Int {
    return try {
        getColor(index, defValue)
    } catch (e: Exception) {
        defValue
    }
}

fun TypedArray.getDimensionSafe(index: Int, defValue: Float): Float {
    return try {
        getDimension(index, defValue)
    } catch (e: Exception) {
        defValue
    }
}

fun TypedArray.getIntSafe(index: Int, defValue: Int): Int {
    return try {
        getInt(index, defValue)
    } catch (e: Exception) {
        defValue
    }
}

/**
 * Hex of the MD5 digest of the UTF-8 bytes, left-padded to 32 characters because BigInteger drops
 * leading zero digits.
 */
fun String.md5(): String {
    val md5 = "MD5"
    val bytes = MessageDigest
        .getInstance(md5)
        .digest(this.toByteArray())
    return BigInteger(1, bytes).toString(16).padStart(32, '0')
}

fun String.hash(): String = md5()

fun TypedArray.getResourceIdSafe(index: Int, defValue: Int): Int {
    return try {
        getResourceId(index, defValue)
    } catch (e: Exception) {
        defValue
    }
}

/**
 * Null, empty or "0" gives freeText, and a string already starting with the ruble sign is returned
 * as is. Strings under 5 characters get " ₽" appended; longer ones are parsed as Int and grouped
 * with spaces, e.g. "12500" gives "12 500 ₽", while a longer value that does not parse as Int,
 * such as "12.50", gives "null ₽".
 */
fun String?.formatPrice(freeText: String): String {
    return if (!isNullOrEmpty() && this != "0") {
        if (this.startsWith("₽")) {
            this
        } else {
            if (length < 5) {
                "$this ₽"
            } else {
                val numberFormat = NumberFormat.getInstance(Locale.US) as DecimalFormat
                numberFormat.isGroupingUsed = true

                val pattern = "${runCatching { numberFormat.format(toInt()).replace(",", " ") }.getOrDefault("null")} ₽"
                pattern
            }
        }
    } else freeText
}

fun Int.pluralize(plurals: Array<String>): String {
    return formatPlural(this, plurals, null, false)
}

fun Int.pluralizeWithFormat(plurals: Array<String>, format: String): String {
    return formatPlural(this, plurals, format, false)
}

/**
 * An empty or null format becomes "%,d", and plurals needs at least three entries. The form
 * depends on the last digit and the last two: 1 and 21 take plurals[0]; 3 and 24 take plurals[1];
 * 5, 11, 12 and 113 take plurals[2]. Negative values have negative remainders and so always take
 * plurals[2].
 */
fun formatPlural(
    value: Int,
    plurals: Array<String>,
    format: String?,
    withoutSpace: Boolean
): String {
    var form = format
    if (form.isNullOrEmpty()) {
        form = "%,d"
    }
    val count = value % 10
    // plurals holds the "one", "few" and "many" forms, in that order
    val plural =
        if (count == 1 && value % 100 != 11) plurals[0] else if (count < 2 || count > 4 || value % 100 in 10..19) plurals[2] else plurals[1]
    val spaceStr = if (!withoutSpace) " " else ""
    return "${String.format(form, value)}$spaceStr$plural"
}

/**
 * Scales by 10^n, rounds with ties toward positive infinity and scales back, e.g. 3.14159 at 2
 * digits gives 314.159, then 314, then 3.14. NaN makes roundToLong throw.
 */
fun Double.roundTo(numFractionDigits: Int): Double {
    val factor = 10.0.pow(numFractionDigits.toDouble())
    return (this * factor).roundToLong() / factor
}

fun Float.roundTo(numFractionDigits: Int): Double {
    return toDouble().roundTo(numFractionDigits)
}

/**
 * Clears before adding, so passing the receiver itself leaves it empty.
 */
fun <T> MutableList<T>.replaceAll(it: List<T>) {
    clear()
    addAll(it)
}

@JvmName("spToPxOf")
fun Int.spToPx(context: Context) = spToPx(this, context)

/**
 * Like dpToPxInt but also follows the user's font scale, truncating toward zero.
 */
fun spToPx(sp: Int, context: Context): Int {
    var px = 0
    if (sp != 0) {
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
    }
    return px
}

/**
 * Uppercases only the first character and leaves the rest as is; an empty string stays empty.
 */
fun String.capitalize() =
    replaceFirstChar { it.uppercase() }

/**
 * A missing key, or one holding null, gives defaultValue.
 */
fun <K, V> Map<K, V?>.getValueOrDefault(key: K, defaultValue: V): V =
    this[key] ?: defaultValue
