package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.elbevik.app.torravo.R

suspend fun ProfileFavoritesFragment.collectSubsiteRemoved() {
    viewModel.repostRemovedEvents().collect {
        // Int values are passed on unchanged, anything else is formatted into the message
        val string = when(it) {
            is Int -> it
            else -> getString(R.string.repost_subsite_removed, it)
        }
        // Passes status -1, where the created-repost collector passes 1.
        showMessage(text = string, status = -1)
    }
}
