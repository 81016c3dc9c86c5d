/*
 * Passes each model link pair to handleLink, feeding any url it reports back to onLinkText.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun collectLinkPairs(fragment: AbstractHomeChildFragment) = fragment.modelOf().linkPairFlow.collect { (first, second) ->
    fragment.handleLink(first, second) { url ->
        fragment.modelOf().onLinkText(url)
    }
}
