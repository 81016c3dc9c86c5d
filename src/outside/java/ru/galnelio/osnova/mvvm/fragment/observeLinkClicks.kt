/*
 * Collects link clicks, passing name and type to handleLink with a hashtag-muting callback.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun ProfileFavoritesFragment.observeLinkClicks() {
    viewModel.linkClicks.collect { (name, type) ->
        val callback: (String) -> Unit = { viewModel.muteHashtag(it) }
        handleLink(name, type, callback)
    }
}
