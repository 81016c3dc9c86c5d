/*
 * Connects the subscribe banner to the model: each subscription runs as a coroutine in the model's
 * view model scope, and its Job goes back to the caller, while notifications are sent to the
 * model's notification events.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.updateValue
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.listitem.SubscribeListItem

class BannerSubscribeListener(private val model: HomeChildEntriesModel) : SubscribeListItem.Listener {


    override fun onSubscribe(email: String, onFinish: () -> Unit): Job = model.viewModelScope.launch {
        model.subscribeEmail(email, onFinish)
    }

    override fun showNotification(status: Any?, text: Any, type: Int) {
        // Status, text and type are wrapped with the third bundle argument fixed to true.
        updateValue(model.notificationEvents, OsnovaActivity.InAppNotificationBundle(status, text, true, type))
    }
}
