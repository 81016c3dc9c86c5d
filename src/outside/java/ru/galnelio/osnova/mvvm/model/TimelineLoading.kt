/*
 * Requests one timeline page from the current settings, last id and scroll offset inside retry(3),
 * then wraps the response result in a TimelineParser.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.util.retry

internal suspend fun HomeChildEntriesModel.loadTimeline(): TimelineParser {
    return retry(3) {
        val gson = API.instance.gson
        val methods = API.instance.methods

        // lastId must hold a value before this runs, because !! throws on null inside the retried
        // block.
        val response = methods.run {
            timeline(
                isRefresh = currentSettings.isRefresh,
                feedKey = currentSettings.feedKey,
                number = lastId.value!!,
                scrollPosition = scrollOffset
            )
        }

        TimelineParser(gson, response.result)
    }
}
