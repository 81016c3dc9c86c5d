/*
 * Turns Unix timestamps into localized display text: elapsed-time phrases, clock times, day-month
 * dates and m:ss durations. The public formatters scale the input to milliseconds where needed and
 * compare it with System.currentTimeMillis() to choose a bucket. Bucketed phrases go through
 * formatPhrase, which takes a TYPE ordinal and a count and assembles text from resource strings
 * and plural arrays read once in the constructor. Calendar dates go through formatWithPattern with
 * one of two DateFormatSymbols objects, short or full names. Output depends on the current clock,
 * default locale and time zone, so the same input can give different text later.
 */
package ru.galnelio.osnova.util.helper

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.galnelio.osnova.common.R

/**
 * Holds only the Resources reference and values read from it at construction, with no mutable
 * state; each formatting call builds its own SimpleDateFormat.
 */
class DateHelper(context: Context) {

    companion object {
        /**
         * Day, month and four-digit year separated by dots; used for dates from earlier years and
         * as the default pattern of formatDate.
         */
        val DEFAULT_PATTERN = "dd.MM.yyyy"
    }

    private val res = context.resources

    /**
     * Single strings read once here; the TODAY_AT and YESTERDAY_AT templates are passed to
     * String.format with a clock time as their argument.
     */
    private val nowTxt = res.getString(R.string.osnova_common_now)
    private val yesterdayTxt = res.getString(R.string.osnova_common_yesterday)
    private val todayAtTxt = res.getString(R.string.osnova_common_today_at)
    private val yesterdayTxt2 = res.getString(R.string.osnova_common_yesterday)
    private val yesterdayAtTxt = res.getString(R.string.osnova_common_yesterday_at)
    private val tomorrowTxt = res.getString(R.string.osnova_common_tomorrow)
    private val tomorrowAtTxt = res.getString(R.string.osnova_common_tomorrow_at)
    private val agoTxt = res.getString(R.string.osnova_common_ago)

    /**
     * Plural-form arrays indexed by the 0, 1 or 2 form chosen in formatPhrase, so each needs at
     * least three entries; the single-unit types read only the first entry.
     */
    private val arrMinute = res.getStringArray(R.array.osnova_common_minute)
    private val arrHour = res.getStringArray(R.array.osnova_common_hour)
    private val arrDays = res.getStringArray(R.array.osnova_common_day)
    private val arrWeeks = res.getStringArray(R.array.osnova_common_week)
    private val arrMonth = res.getStringArray(R.array.osnova_common_month)
    private val arrYears = res.getStringArray(R.array.osnova_common_year)


    /**
     * Short variants used by the types ending in _S; apart from MONTHS_S these never get the ago
     * suffix.
     */
    private val arrMinuteS = res.getStringArray(R.array.osnova_common_minute_short)
    private val arrHourS = res.getStringArray(R.array.osnova_common_hour_short)
    private val arrDaysS = res.getStringArray(R.array.osnova_common_day_short)
    private val arrWeeksS = res.getStringArray(R.array.osnova_common_week_short)
    private val arrMonthS = res.getStringArray(R.array.osnova_common_month_short)
    private val arrYearsS = res.getStringArray(R.array.osnova_common_year_short)

    /**
     * Overrides month and weekday names to return the short resource arrays, read again on each
     * call; formatWithPattern picks this object when useShortSymbols is true.
     */
    private val symbolsS = object : DateFormatSymbols() {
        override fun getMonths(): Array<String> {
            return res.getStringArray(R.array.osnova_common_months_short)
        }

        override fun getWeekdays(): Array<String> {
            return res.getStringArray(R.array.osnova_common_days_of_week_short)
        }
    }

    /**
     * Full-name counterpart, used by formatDate, formatClockTime and by formatWithPattern when
     * useShortSymbols is false.
     */
    private val symbolsF = object : DateFormatSymbols() {
        override fun getMonths(): Array<String> {
            return res.getStringArray(R.array.osnova_common_months)
        }

        override fun getWeekdays(): Array<String> {
            return res.getStringArray(R.array.osnova_common_days_of_week)
        }
    }

    /**
     * Callers pass ordinal values and formatPhrase maps them back with values(), so both sides
     * stay in step as long as they go through this enum.
     */
    private enum class TYPE {
        NOW, MINUTE, MINUTES, HOUR, HOURS,
        TODAY, TODAY_AT, YESTERDAY, YESTERDAY_AT, TOMORROW, TOMORROW_AT,
        DAYS, WEEK, WEEKS, MONTH, MONTHS, YEAR,
        MINUTES_S, HOUR_S, HOURS_S, DAYS_S, WEEKS_S, MONTHS_S, YEARS_S, YEARS,
    }

    /**
     * count is a unit count for the plural types, a timestamp for TODAY_AT and YESTERDAY_AT, and
     * is ignored by NOW, YESTERDAY, TOMORROW and the single-unit types; a typeOrd outside the enum
     * throws on the array lookup.
     */
    private fun formatPhrase(count: Long, typeOrd: Int, isAfter: Boolean): String? {
        val type = TYPE.values()[typeOrd]

        // One: count ends in 1, but not in 11
        var numberType = if (count % 10 == 1L && count % 100 != 11L) {
            0
        }
        // Few: count ends in 2..4
        else if (count % 10 in 2L..4L) {
            // 10 <= count % 100 <= 19 falls back on many
            if (count % 100 in 10L..19L) 2
            else 1
        }
        // Fallback on many
        else 2


        // numberType examples: 21 gives 0, 3 gives 1, 12 gives 2 because 12 % 100 is in 10..19,
        // 111 gives 2 because it ends in 11, and 5 or 0 give 2. With isAfter false the suffixed
        // branches still end in a trailing space. TOMORROW_AT has no branch and yields null.
        return when (type) {
            TYPE.NOW -> nowTxt
            TYPE.MINUTE -> "${arrMinute.first()} ${if (isAfter) agoTxt else ""}"
            TYPE.MINUTES -> "$count ${arrMinute[numberType]} ${if (isAfter) agoTxt else ""}"
            TYPE.MINUTES_S -> "$count ${arrMinuteS[numberType]}"
            TYPE.HOUR -> "${arrHour.first()} ${if (isAfter) agoTxt else ""}"
            TYPE.HOURS -> "$count ${arrHour[numberType]} ${if (isAfter) agoTxt else ""}"
            // Ignores count and always shows 1 with the first short hour form.
            TYPE.HOUR_S -> "1 ${arrHourS.first()}"
            TYPE.HOURS_S -> "$count ${arrHourS[numberType]}"
            TYPE.TODAY -> yesterdayTxt
            // formatClockTime reads count as seconds when it is below 1e12.
            TYPE.TODAY_AT -> String.format(Locale.getDefault(), todayAtTxt, formatClockTime(count))
            TYPE.YESTERDAY -> yesterdayTxt2
            TYPE.YESTERDAY_AT -> String.format(
                Locale.getDefault(), yesterdayAtTxt, formatClockTime(count)
            )
            TYPE.TOMORROW -> tomorrowTxt
            TYPE.DAYS -> "$count ${arrDays[numberType]} ${if (isAfter) agoTxt else ""}"
            TYPE.DAYS_S -> "$count ${arrDaysS[numberType]}"
            TYPE.WEEK -> "${arrWeeks.first()} ${if (isAfter) agoTxt else ""}"
            TYPE.WEEKS -> "$count ${arrWeeks[numberType]} ${if (isAfter) agoTxt else ""}"
            TYPE.WEEKS_S -> "$count ${arrWeeksS[numberType]}"
            TYPE.MONTH -> "${arrMonth.first()} ${if (isAfter) agoTxt else ""}"
            TYPE.MONTHS -> "$count ${arrMonth[numberType]} ${if (isAfter) agoTxt else ""}"
            TYPE.MONTHS_S -> "$count ${arrMonthS[numberType]} ${if (isAfter) agoTxt else ""}"
            TYPE.YEAR -> "${arrYears.first()} ${if (isAfter) agoTxt else ""}"
            TYPE.YEARS -> "$count ${arrYears[numberType]} ${if (isAfter) agoTxt else ""}"
            TYPE.YEARS_S -> "$count ${arrYearsS[numberType]}"
            else -> null
        }
    }

    /**
     * Always multiplies by 1000, so timeStamp is read as seconds; a null timeStamp gives false.
     */
    fun isOlderThan20Min(timeStamp: Long?): Boolean {
        if (timeStamp == null) return false
        return System.currentTimeMillis() - timeStamp * 1000 > TimeUnit.MINUTES.toMillis(20)
    }

    /**
     * Values under 1e12 count as seconds and are scaled, so 1700000000 becomes 1700000000000;
     * future or non-positive stamps return null. shortMode selects the _S types, which omit the
     * ago suffix.
     */
    fun formatTimeAgo(timeStamp: Long, shortMode: Boolean = true, isAfter: Boolean = true): String? {
        val newTimeStamp = if (timeStamp < 1000000000000) {
            timeStamp * 1000
        } else timeStamp
        val now = System.currentTimeMillis()

        val minute = if (shortMode) TYPE.MINUTES_S.ordinal else TYPE.MINUTES.ordinal
        val hour = if (shortMode) TYPE.HOURS_S.ordinal else TYPE.HOURS.ordinal

        return if (newTimeStamp <= now && newTimeStamp > 0) {
            val diff = now - newTimeStamp
            // 0 <= t < 1m
            if (diff < TimeUnit.MINUTES.toMillis(1)) {
                formatPhrase(diff, TYPE.NOW.ordinal, isAfter)
            }
            // 1m <= t <= 59m 59s
            else if (diff < TimeUnit.HOURS.toMillis(1)) {
                // Integer division floors, so a diff of 59 min 59 s gives 59.
                formatPhrase(
                    diff / TimeUnit.MINUTES.toMillis(1),
                    minute,
                    isAfter
                )
            }
            // 1h <= t <= 11h 59m 59s
            else if (diff < TimeUnit.HOURS.toMillis(12)) {
                // For example, 90 minutes gives 1 with form 0, and 11 h 59 m gives 11.
                formatPhrase(
                    diff / TimeUnit.HOURS.toMillis(1),
                    hour,
                    isAfter
                )
            }
            // 12h <= t <= ...
            else if (DateUtils.isToday(newTimeStamp)) {
                // Reached only for diffs of 12 h or more, so a stamp from earlier today shows as
                // HH:mm here, while a stamp less than 12 h old from yesterday was already shown in
                // hours.
                formatClockTime(newTimeStamp)
            } else if (DateUtils.isToday(newTimeStamp + TimeUnit.DAYS.toMillis(1))) {
                // Adding one day and asking isToday checks whether the stamp fell on the previous
                // calendar day; YESTERDAY ignores the count.
                formatPhrase(diff, TYPE.YESTERDAY.ordinal, isAfter)
            } else {
                val date = Calendar.getInstance()
                date.timeInMillis = newTimeStamp
                val year = date.get(Calendar.YEAR)
                val nowYear = Calendar.getInstance().get(Calendar.YEAR)

                // Only past years use the numeric pattern; the current year shows the day with the
                // short month name.
                if (nowYear > year) {
                    formatWithPattern(newTimeStamp, DEFAULT_PATTERN, true)
                } else {
                    formatWithPattern(newTimeStamp, "d MMMM", true)
                }
            }
        } else null
    }

    /**
     * duration is in milliseconds: 125000 gives minutes 2 and seconds 5, printed as 2:05. Minutes
     * are never folded into hours, so 3725000 prints 62:05.
     */
    fun formatDuration(duration: Long): String {
        val minutes = (duration / 60000).toInt()
        val seconds = (duration.toInt() - 60000 * minutes) / 1000
        val formatted = StringBuilder()
        formatted.append("$minutes:")
        if (seconds < 10) {
            formatted.append("0")
        }
        formatted.append(seconds)
        return formatted.toString()
    }

    /**
     * Always uses full names from symbolsF; values below 1e12 are read as seconds.
     */
    fun formatDate(date: Long, format: String = DEFAULT_PATTERN): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = if (date < 1000000000000) date * 1000 else date
        return SimpleDateFormat(format, symbolsF).format(calendar.time)
    }

    /**
     * Text part of getRelativeFuture, so past stamps give null and timeStamp must be in seconds.
     */
    fun getRelativeString(timeStamp: Long) = getRelativeFuture(timeStamp)?.first

    /**
     * 24-hour HH:mm in the default time zone; values below 1e12 are read as seconds.
     */
    fun formatClockTime(date: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = if (date < 1000000000000) date * 1000 else date
        return SimpleDateFormat("HH:mm", symbolsF).format(calendar.time)
    }

    /**
     * A date more than a minute ahead, or a non-positive one, returns a fixed literal. Otherwise
     * today gives HH:mm, the previous calendar day gives the yesterday string, the current year
     * gives d MMMM and older years use DEFAULT_PATTERN.
     */
    fun formatRelativeDate(date: Long): String? {
        val newDate = if (date < 1000000000000) date * 1000 else date

        val now = System.currentTimeMillis()
        if (newDate - now > TimeUnit.MINUTES.toMillis(1) || newDate <= 0) {
            return "сейчас"
        }

        return if (DateUtils.isToday(newDate)) {
            formatClockTime(newDate)
        } else {
            val calendarYesterday = Calendar.getInstance()
            calendarYesterday.add(Calendar.DAY_OF_YEAR, -1)
            val theDate = if (newDate < 1000000000000) newDate * 1000 else newDate
            val sdfYesterday = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            // Yesterday is found by comparing the yyyyMMdd text of now minus one day with that of
            // the stamp.
            if (sdfYesterday.format(calendarYesterday.time) == sdfYesterday.format(Date(theDate))) {
                formatPhrase(newDate, TYPE.YESTERDAY.ordinal, false)
            } else {
                val date = Calendar.getInstance()
                date.timeInMillis = newDate
                val year = date.get(Calendar.YEAR)
                if (Calendar.getInstance().get(Calendar.YEAR) == year) formatWithPattern(
                    newDate, "d MMMM", true
                ) else formatWithPattern(newDate, DEFAULT_PATTERN, true)
            }
        }
    }

    /**
     * Compact age with no ago suffix and no NOW text. Under a minute always reports 1 minute;
     * after that come minutes, hours under a day, days under 7, whole weeks under 30 days, then a
     * day-month date, with the year added from 365 days on. Future or non-positive stamps give
     * null.
     */
    fun formatShortTimeAgo(timeStamp: Long): String? {
        val newTimeStamp = if (timeStamp < 1000000000000) {
            timeStamp * 1000
        } else timeStamp
        val now = System.currentTimeMillis()
        return if (newTimeStamp <= now && newTimeStamp > 0) {
            val diff = now - newTimeStamp
            // 0 <= t <= <1m>
            if (diff < TimeUnit.MINUTES.toMillis(1)) {
                formatPhrase(
                    TimeUnit.MINUTES.toMillis(1) / TimeUnit.MINUTES.toMillis(1),
                    TYPE.MINUTES_S.ordinal,
                    false
                )
            }
            // 1m <= t <= <1h>
            else if (diff < TimeUnit.HOURS.toMillis(1)) {
                formatPhrase(
                    diff / TimeUnit.MINUTES.toMillis(1),
                    TYPE.MINUTES_S.ordinal,
                    false
                )
            }
            // 1h <= t <= <1d>
            else if (diff < TimeUnit.DAYS.toMillis(1)) {
                formatPhrase(diff / TimeUnit.HOURS.toMillis(1), TYPE.HOURS_S.ordinal, false)
            }
            // 1d <= t <= <7d>
            else if (diff < TimeUnit.DAYS.toMillis(7)) {
                formatPhrase(diff / TimeUnit.DAYS.toMillis(1), TYPE.DAYS_S.ordinal, false)
            }
            // 7d <= t <= <30d>
            else if (diff < TimeUnit.DAYS.toMillis(30)) {
                // Weeks floor: 20 days gives 2 and 29 days gives 4.
                formatPhrase(diff / TimeUnit.DAYS.toMillis(7), TYPE.WEEKS_S.ordinal, false)
            }
            // 30d <= t <= <365d>
            else if (diff < TimeUnit.DAYS.toMillis(365)) {
                formatWithPattern(newTimeStamp, "d MMMM", true)
            }
            // 365d <= t
            else {
                formatWithPattern(newTimeStamp, "d MMMM yyyy", true)
            }
        } else null
    }

    /**
     * Always multiplies by 1000, so timeStamp must be in seconds. Past or non-positive times give
     * null. Otherwise it returns the text and a flag that is true only when the time is under 24
     * hours away; isUpcoming reads that flag.
     */
    fun getRelativeFuture(timeStamp: Long): Pair<String?, Boolean>? {
        val newTimeStamp = (timeStamp * 1000)
        val now = System.currentTimeMillis()
        return if (now <= newTimeStamp && newTimeStamp > 0) {
            val diff = newTimeStamp - now
            if (diff < TimeUnit.HOURS.toMillis(1)) {
                // Minutes floor, so a time 30 seconds ahead gives 0 with the many form.
                Pair(
                    formatPhrase(
                        diff / TimeUnit.MINUTES.toMillis(1),
                        TYPE.MINUTES_S.ordinal,
                        false
                    ), true
                )
            } else if (diff < TimeUnit.HOURS.toMillis(2)) {
                // Between one and two hours ahead, HOUR_S shows a fixed 1 whatever the diff.
                Pair(formatPhrase(diff, TYPE.HOUR_S.ordinal, false), true)
            } else if (diff < TimeUnit.DAYS.toMillis(1)) {
                Pair(
                    formatPhrase(
                        diff / TimeUnit.HOURS.toMillis(1),
                        TYPE.HOURS_S.ordinal,
                        false
                    ), true
                )
            } else {
                val date = Calendar.getInstance()
                date.timeInMillis = newTimeStamp
                val year = date.get(Calendar.YEAR)
                if (Calendar.getInstance().get(Calendar.YEAR) == year) Pair(
                    formatWithPattern(
                        newTimeStamp, "d MMMM", true
                    ), false
                ) else Pair(
                    formatWithPattern(
                        newTimeStamp, "d MMMM yyyy", true
                    ), false
                )
            }
        } else null
    }

    /**
     * Omits the year when the stamp falls in the current year or a later one. The raw timeStamp is
     * passed on because formatWithPattern does its own seconds scaling. Full month names are used.
     */
    fun formatDayMonth(timeStamp: Long): String? {
        val date = Calendar.getInstance()
        date.timeInMillis = if (timeStamp < 1000000000000) timeStamp * 1000 else timeStamp
        val year = date.get(Calendar.YEAR)
        return if (Calendar.getInstance().get(Calendar.YEAR) <= year) formatWithPattern(
            timeStamp, "d MMMM", false
        ) else formatWithPattern(timeStamp, "d MMMM yyyy", false)
    }

    /**
     * True only for stamps, in seconds, less than 24 hours ahead.
     */
    fun isUpcoming(timeStamp: Long) = getRelativeFuture(timeStamp)?.second ?: false

    fun isInFuture(date: Long): Boolean {
        // After seconds scaling, the result is true only when the moment is strictly later than
        // now.
        val newDate = if (date < 1000000000000) date * 1000 else date
        val now = System.currentTimeMillis()
        return now < newDate
    }

    fun formatWithPattern(timeStamp: Long, pattern: String, useShortSymbols: Boolean = false) =
        SimpleDateFormat(
            pattern,
            if (useShortSymbols) symbolsS else symbolsF
        ).format(Date(if (timeStamp < 1000000000000) timeStamp * 1000 else timeStamp))!!
}
