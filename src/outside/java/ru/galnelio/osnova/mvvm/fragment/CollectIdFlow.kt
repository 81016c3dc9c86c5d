/*
 * Opens an app link for every id the model's id flow emits, passing the id as a string.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.view.activity.AppLinksActivity

internal suspend fun AbstractHomeChildFragment.collectIdFlow() {
    AbstractHomeChildFragment.modelOf(this).idFlow().collect { AppLinksActivity.openLinkById(requireContext(), it.toString()) }
}
