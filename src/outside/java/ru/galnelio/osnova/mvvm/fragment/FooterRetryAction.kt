/*
 * Retry callback that asks the model to load more only when the network manager reports a
 * connection.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class FooterRetryAction(
    private val fragment: AbstractHomeChildFragment
) : Function0<Unit> {
    override fun invoke() {
        if (fragment.networkManager.isConnected()) {
            fragment.modelOf().loadMore()
        } else {
            fragment.showSnackbar(
                message = R.string.error_network_connection,
                duration = -1
            )
        }
    }
}
