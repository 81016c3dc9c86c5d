/*
 * Shares the current entry's requested URL with each emitted id appended, then logs an
 * article_share event.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.util.helper.ShareHelper

internal class ShareCollector(private val fragment: AbstractHomeChildFragment) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // For example, an emitted id of 42 yields the requested URL followed by "/42".
        value.also { shareId ->
            ShareHelper.share(
                activity = fragment.requireActivity(),
                url = "${AbstractHomeChildFragment.modelOf(fragment).currentEntry.requestedUrl()}/$shareId"
            )

            fragment.analyticsScreen.logEvent("article_share")
        }
    }

}
