/*
 * Opens a reposts screen for each entry id the model requests, and relays that screen's result
 * back to the model.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle

import kotlinx.coroutines.flow.collect

internal suspend fun collectRepostRequests(fragment: AbstractHomeChildFragment) = fragment.modelOf().repostFlow.collect { entryId: Int ->
    val repostsFragment = RepostsFragment.newInstance(entryId)
    repostsFragment.setListener(object : RepostsFragment.Listener {
        // The result bundle is read by key, and missing keys yield 0 or false as Bundle defaults.
        override fun onResult(bundle: Bundle) {
            fragment.modelOf().onRepostChanged(
                bundle.getInt("entryId"),
                bundle.getInt("id"),
                bundle.getBoolean("isReposted")
            )
        }
    })
    fragment.openFragment(repostsFragment)
}
