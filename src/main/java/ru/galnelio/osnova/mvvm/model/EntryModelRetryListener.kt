/*
 * Handles the retry button of an error list item: reloads the entry when the network manager
 * reports a connection; otherwise emits a network-error toast from a coroutine, since emit
 * suspends and onRetry does not.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

class EntryModelRetryListener(
    private val model: EntryModel
) : ErrorRetryListItem.Listener {
    override fun onRetry() {
        if (model.networkManager.isConnected())
            model.load()
        else
            model.viewModelScope.launch { model.toastFlow.emit(InAppToastView.Data(R.string.error_network_connection)) }
    }
}
