/*
 * Runs as a callback: when the network manager reports a connection it asks the fragment's model
 * to retry, otherwise shows a network-connection error toast.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class BookmarksFooterAction(
    private val fragment: BookmarksFragment,
) : () -> Unit {
    override fun invoke() {
        when {
            fragment.networkManager.isConnected() -> {
                BookmarksFragment.modelOf(fragment).retry()
            }

            else -> {
                fragment.showErrorToast(
                    R.string.error_network_connection,
                )
            }
        }
    }
}
