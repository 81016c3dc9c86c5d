/*
 * Each reposts request opens a RepostsFragment built from the emitted value, whose result Bundle
 * passes repost state back to the model.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import kotlinx.coroutines.flow.collect

internal suspend fun BookmarksFragment.collectRepostsRequests() {
    model.repostsRequests.collect {
        RepostsFragment.newInstance(it).apply {
            setListener(object : RepostsFragment.Listener {
                override fun onResult(data: Bundle) {
                    val entryId = data.getInt("entryId")
                    val id = data.getInt("id")
                    val isReposted = data.getBoolean("isReposted")
                    // The labelled this reaches the fragment's model; a bare this would mean the
                    // listener object.
                    this@collectRepostsRequests.model.updateReposted(entryId, id, isReposted)
                }
            })
        }.also { fragment ->
            openFragment(fragment)
        }
    }
}
