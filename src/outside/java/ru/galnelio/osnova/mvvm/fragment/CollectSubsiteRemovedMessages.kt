/*
 * Each subsite-removed emission shows a message: an Int goes through unchanged, anything else
 * fills repost_subsite_removed.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.elbevik.app.torravo.R

internal suspend fun BookmarksFragment.collectSubsiteRemovedMessages() {
    model.subsiteRemovedMessages.collect {
        val message = if (it is Int) it else getString(R.string.repost_subsite_removed, it)
        showMessage(message)
    }
}
