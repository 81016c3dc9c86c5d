/*
 * Retry callback: it reloads through the view model when the network manager reports online, and
 * otherwise shows a network error toast.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class ProfileVotesRetryLoadAction(private val fragment: ProfileVotesFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.networkManager.isOnline()) {
            fragment.viewModel.reload()
        } else {
            fragment.showToast(R.string.error_network_connection)
        }
    }
}
