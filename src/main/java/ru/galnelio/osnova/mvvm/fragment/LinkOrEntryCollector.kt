/*
 * Routes each flow value by its runtime type: strings open as links, integers open as entries, and
 * anything else is ignored.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.activity.AppLinksActivity

class LinkOrEntryCollector(private val fragment: HomeChildFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null and values of any other type match no branch and are silently dropped. An Int such
        // as 7 becomes the entry string "7".
        when (value) {
            is String -> AppLinksActivity.openLink(fragment.requireContext(), value)
            is Int -> AppLinksActivity.openEntry(fragment.requireContext(), value.toString())
        }
    }
}
