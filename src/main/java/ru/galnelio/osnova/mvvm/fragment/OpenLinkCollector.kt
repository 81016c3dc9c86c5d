/*
 * A flow collector that opens each emitted link string through AppLinksActivity, using the
 * fragment's context.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.activity.AppLinksActivity

internal class OpenLinkCollector(private val fragment: BookmarksFragment) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        openLink(value)
    }

    private fun openLink(link: String) {
        // requireContext throws if the fragment is not attached when a value arrives.
        val context = fragment.requireContext()
        AppLinksActivity.openLink(context, link)
    }

}
