/*
 * Adapts the subscribe list item's listener to HomeChildModel. Each callback runs in the model's
 * viewModelScope, so the work is cancelled when the view model is cleared.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.listitem.SubscribeListItem

class HomeChildModelSubscribeListener(private val model: HomeChildModel) : SubscribeListItem.Listener {
    override fun onSubscribe(email: String, onFinish: () -> Unit): Job {
        // The returned Job lets the list item track or cancel the subscription request.
        return model.viewModelScope.launch {
            model.subscribeEmail(email, onFinish)
        }
    }

    override fun showNotification(status: Any?, text: Any, type: Int) {
        model.viewModelScope.launch {
            model.inAppNotificationFlow.emit(OsnovaActivity.InAppNotificationBundle(status, text, true, type))
        }
    }
}
