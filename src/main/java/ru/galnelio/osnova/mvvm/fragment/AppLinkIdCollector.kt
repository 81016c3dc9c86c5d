/*
 * Forwards each integer id from a flow to AppLinksActivity.openEntry, converted to its decimal
 * string, using the fragment's context.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.activity.AppLinksActivity

class AppLinkIdCollector(private val fragment: HomeChildFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = openAppLinkById(id = value)

    private suspend fun openAppLinkById(id: Int) {
        // An id of 42 reaches openEntry as "42".
        AppLinksActivity.openEntry(fragment.requireContext(), id.toString())
    }
}
