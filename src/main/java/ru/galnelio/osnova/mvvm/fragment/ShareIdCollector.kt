/*
 * Shares baseUrl/id for each emitted id, then logs an article_share event.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.util.helper.ShareHelper

internal class ShareIdCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // requireActivity throws if the fragment is not attached when a value arrives.
        val activity = fragment.requireActivity()
        ShareHelper.share(activity, """${fragment.model.configuration.baseUrl}/$value""")
        fragment.analyticsManager.logEvent("article_share")
    }
}
