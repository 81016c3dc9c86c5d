/*
 * Unpacks entryId, id and isReposted from the result bundle for the view model's onRepostChanged;
 * missing keys read as 0 or false.
 */
package ru.galnelio.osnova.mvvm.fragment

import android.os.Bundle

internal class RepostStateListener(
    private val fragment: AbstractHomeChildEntriesFragment
) : RepostsFragment.Listener {
    override fun onRepostStateChanged(bundle: Bundle) {
        val entryId = bundle.getInt("entryId")
        val toEntryId = bundle.getInt("id")
        val isRepost = bundle.getBoolean("isReposted")
        AbstractHomeChildEntriesFragment.viewModelOf(fragment).onRepostChanged(entryId, toEntryId, isRepost)
    }
}
