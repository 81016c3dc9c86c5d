/*
 * Routes each value from the model's link flow to the app-links activity: strings open as links,
 * integers as link ids.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.view.activity.AppLinksActivity

internal suspend fun AbstractHomeChildFragment.collectLinkFlow() {
    AbstractHomeChildFragment.modelOf(this).linkFlow().collect {
        // Values of any other type are dropped without effect.
        when (it) {
            is String -> {
                AppLinksActivity.openLink(requireContext(), it)
            }
            is Int -> {
                AppLinksActivity.openLinkById(requireContext(), it.toString())
            }
        }
    }
}
