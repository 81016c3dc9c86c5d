/*
 * For each reposts request id from the view model, creates a RepostsFragment, gives it a listener
 * that reports its result back to the view model, then shows it with the fragment's pushFragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle

private class EntryRepostsCollector(private val fragment: EntryFragment) {
    suspend fun collect() {
        fragment.viewModelOf()
            .repostsRequests()
            .collect { id ->
                RepostsFragment.newInstance(id).also { repostsFragment ->
                    repostsFragment.setListener(object : RepostsFragment.Listener {
                        // Reads entryId, id and isReposted from the result bundle; a missing key
                        // yields 0 or false, following Bundle's defaults.
                        override fun onResult(bundle: Bundle) {
                            fragment.viewModelOf().onRepostsChanged(
                                bundle.getInt("entryId"),
                                bundle.getInt("id"),
                                bundle.getBoolean("isReposted")
                            )
                        }
                    })
                    // The listener is attached before the push, so the new fragment already has it
                    // when shown.
                    fragment.pushFragment(repostsFragment)
                }
            }
    }
}
