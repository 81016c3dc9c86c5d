/*
 * Reports whether a date string, parsed with a pattern in the default locale and time zone, lies
 * before the current moment.
 */
package ru.galnelio.feature_project_closed.utils

import java.text.SimpleDateFormat

internal object ProjectClosedTimeUtils {

    fun isExpired(date: String, dateFormat: String = "dd.MM.yyyy"): Boolean {
        return runCatching {
            val current = System.currentTimeMillis()
            val target = SimpleDateFormat(dateFormat).parse(date).time

            current > target
        }
            .getOrDefault(false)
    }

}
