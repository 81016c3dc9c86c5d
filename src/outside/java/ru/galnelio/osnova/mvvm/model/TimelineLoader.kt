/*
 * Requests the timeline and wraps the result in a TimelineParser, passing the whole request to
 * retry(3).
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.util.retry

internal class TimelineLoader(
    private val model: HomeChildEntriesModel
) {
    suspend fun invoke() =
        retry(3) {
            val gson = API.getInstance().getGson()
            // The all-site flag and the sorting come from currentSettings; the last two arguments
            // are fixed at 0 and 0.0.
            TimelineParser(
                gson,
                API.getInstance().getMethodsV2().timeline(
                    model.currentSettings.isAllSite(),
                    model.currentSettings.getSorting(),
                    0,
                    0.0
                ).result
            )
        }
}
