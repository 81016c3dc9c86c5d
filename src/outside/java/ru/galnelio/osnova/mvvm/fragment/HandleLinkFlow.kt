/*
 * Passes each non-null link string from the model's linkFlow to handleLink, and null emissions are
 * ignored.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun collectLinkFlow(fragment: AbstractHomeChildFragment) = fragment.modelOf().linkFlow.collect { string ->
    string?.let { fragment.handleLink(it) { url ->
        fragment.modelOf().onLinkText(url)
    } }
}
