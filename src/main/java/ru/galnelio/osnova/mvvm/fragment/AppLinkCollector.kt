/*
 * Forwards each string from a flow to AppLinksActivity.openLink, using the host fragment's
 * context, one emission at a time.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.activity.AppLinksActivity

class AppLinkCollector(private val fragment: HomeChildFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) = openAppLink(link = value)

    private suspend fun openAppLink(link: String) {
        // requireContext needs the fragment attached to a context, so this collector should run
        // only while it is.
        AppLinksActivity.openLink(fragment.requireContext(), link)
    }
}
