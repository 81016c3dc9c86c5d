/*
 * For each clicked link's text and type, shows link actions whose callback mutes the given
 * hashtag.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun HomeChildFragment.observeLinkTexts() {
    model.linkClicks.collect { (text, type) ->
        showLinkActions(text, type) { model.muteHashtag(it) }
    }
}
