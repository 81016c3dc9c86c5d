/*
 * Opens a RepostsFragment for each emitted id and listens for its result. That result updates the
 * repost state through the fragment's view model.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle

import kotlinx.coroutines.flow.FlowCollector

internal class RepostsCollector(
    private val fragment: ProfileVotesFragment
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        RepostsFragment.newInstance(value).apply {
            setListener(object : RepostsFragment.Listener {
                // The bundle carries entryId, id and isReposted. A missing key reads as 0 or
                // false, which are the Bundle defaults.
                override fun onResult(bundle: Bundle) {
                    ProfileVotesFragment.viewModelOf(fragment).updateRepostState(
                        bundle.getInt("entryId"),
                        bundle.getInt("id"),
                        bundle.getBoolean("isReposted")
                    )
                }
            })
        }.also { fragment.showFragment(it) }
    }
}
