package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.listitem.SubscribeListItem

class HomeChildModelSubscribeListener(private val model: HomeChildModel) : SubscribeListItem.Listener {
    override fun subscribeEmail(email: String, onFinish: () -> Unit): Job {
        // Returning the Job lets callers cancel the request; viewModelScope also cancels it when
        // the model is cleared.
        return model.viewModelScope.launch {
            model.subscribeEmail(email, onFinish)
        }
    }

    override fun onMessage(html: Any?, text: Any, image: Int) {
        // Launched without returning a Job.
        model.viewModelScope.launch {
            model.emitInAppNotification(html, text, image)
        }
    }
}
