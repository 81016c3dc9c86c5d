/*
 * Shows a message for each subsite-created event: an Int is passed through as is, anything else
 * fills the created-subsite string.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.elbevik.app.torravo.R

internal suspend fun HomeChildFragment.observeSubsiteCreated() {
    model.subsiteCreated.collect {
        showMessage(it as? Int ?: getString(R.string.repost_subsite_created, it))
    }
}
