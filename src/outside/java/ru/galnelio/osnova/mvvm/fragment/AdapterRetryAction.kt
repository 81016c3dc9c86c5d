/*
 * Retry callback that reloads the fragment's view model when the network manager reports a
 * connection, and otherwise shows a network-error toast.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.ktx.toast
import ru.elbevik.app.torravo.R

internal class AdapterRetryAction(
    private val fragment: AbstractHomeChildEntriesFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.networkManager.isConnected()) {
            AbstractHomeChildEntriesFragment.viewModelOf(fragment).reload()
        } else {
            fragment.toast(R.string.error_network_connection)
        }
    }
}
