/*
 * Checks DateHelper's wording of elapsed time, durations and day-month dates, built from the
 * application's resources under Robolectric. Each time is taken as an offset from the current
 * clock, so the expected text does not depend on the date of the run.
 */
package ru.galnelio.osnova.util.helper

import android.app.Application
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Times shown under entries and comments, worded from the app's own resources with Russian plural rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateHelperTest {

    private val helper = DateHelper(RuntimeEnvironment.getApplication())

    private fun ago(millis: Long) = System.currentTimeMillis() - millis

    @Test
    fun timeAgoPicksTheRussianPluralForm() {
        // 61 seconds gives the singular "минуту"; 3 and 22 take "минуты" and 12 takes "минут", so
        // the form follows the last digits, not the size of the number.
        assertEquals("1 минуту назад", helper.formatTimeAgo(ago(TimeUnit.SECONDS.toMillis(61)), false)?.trim())
        assertEquals("3 минуты назад", helper.formatTimeAgo(ago(TimeUnit.MINUTES.toMillis(3) + 500), false)?.trim())
        assertEquals("12 минут назад", helper.formatTimeAgo(ago(TimeUnit.MINUTES.toMillis(12) + 500), false)?.trim())
        assertEquals("22 минуты назад", helper.formatTimeAgo(ago(TimeUnit.MINUTES.toMillis(22) + 500), false)?.trim())
        assertEquals("5 часов назад", helper.formatTimeAgo(ago(TimeUnit.HOURS.toMillis(5) + 500), false)?.trim())
    }

    @Test
    fun timestampsInSecondsAreScaledAndTheFutureGivesNothing() {
        // Dividing by 1000 gives the same moment in seconds, and the helper must still read it as
        // three minutes ago.
        val seconds = ago(TimeUnit.MINUTES.toMillis(3) + 500) / 1000
        assertEquals("3 минуты назад", helper.formatTimeAgo(seconds, false)?.trim())
        // A time an hour ahead of now gives null; this call leaves the second argument at the
        // method's default.
        assertNull(helper.formatTimeAgo(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)))
    }

    @Test
    fun durationKeepsMinutesUnwrapped() {
        // 125000 ms is 2 min 5 s, giving "2:05" with the seconds padded to two digits; 3900000 ms
        // is 65 min, shown as "65:00" rather than rolled into hours.
        assertEquals("2:05", helper.formatDuration(125_000))
        assertEquals("65:00", helper.formatDuration(3_900_000))
    }

    @Test
    fun hoursWithoutAgoLeaveTheAgoWordOut() {
        // The third argument false drops the word "назад" but keeps the number and its plural
        // form.
        assertEquals("5 часов", helper.formatTimeAgo(ago(TimeUnit.HOURS.toMillis(5) + 500), false, false)?.trim())
    }

    @Test
    fun dayMonthOfThisYearInSecondsLeavesTheYearOut() {
        val now = System.currentTimeMillis()
        // now/1000 is in seconds while formatWithPattern is given milliseconds, yet both must name
        // the same day, so formatDayMonth scales seconds up and leaves the year out for the
        // current year.
        assertEquals(helper.formatWithPattern(now, "d MMMM"), helper.formatDayMonth(now / 1000))
    }
}
