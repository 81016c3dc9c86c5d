/*
 * Retries loading by resetting the model's loader when the network is connected, otherwise shows a
 * connection error toast.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class RetryLoadAction(private val fragment: HomeChildFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.networkManager.isConnected()) {
            HomeChildFragment.modelOf(fragment).resetLoader()
        } else {
            fragment.showToast(R.string.error_network_connection)
        }
    }
}
