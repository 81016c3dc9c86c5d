/*
 * Each share request shares the emitted path joined to the configured base URL, then logs an
 * analytics event.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.util.helper.ShareHelper

internal suspend fun BookmarksFragment.collectShareRequests() {
    model.shareRequests.collect {
        ShareHelper.share(requireActivity(), "${configuration.baseUrl}/$it")
        analyticsManager.logEvent("article_share")
    }
}
