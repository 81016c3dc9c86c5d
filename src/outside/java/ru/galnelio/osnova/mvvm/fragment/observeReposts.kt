/*
 * Opens a reposts screen for each value the model's reposts flow emits and passes that screen's
 * result back to the model.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle
import kotlinx.coroutines.flow.collect

internal suspend fun HomeChildFragment.observeReposts() {
    model.reposts.collect {
        openFragment(RepostsFragment.newInstance(it).apply {
            setListener(object : RepostsFragment.Listener {
                override fun onResult(bundle: Bundle) {
                    // The result bundle should carry entryId, id and isReposted; absent keys read
                    // as 0 or false.
                    model.updateRepost(
                        bundle.getInt("entryId"),
                        bundle.getInt("id"),
                        bundle.getBoolean("isReposted")
                    )
                }
            })
        })
    }
}
