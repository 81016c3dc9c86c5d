/*
 * Shares an article link made of the configured base URL, a slash and the emitted id, so 42 gives
 * baseUrl/42. It then logs an article_share analytics event.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

import ru.galnelio.osnova.util.helper.ShareHelper

internal class ShareArticleCollector(
    private val fragment: ProfileVotesFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        ShareHelper.share(
            fragment.requireActivity(),
            fragment.configuration.baseUrl + "/$value"
        )
        fragment.analyticsManager.logEvent("article_share")
    }
}
