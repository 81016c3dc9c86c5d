/*
 * Wraps the message id in a toast payload and emits it on the model's toast flow.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.widget.notification.InAppToastView

internal suspend fun SearchHashtagModel.showToast(messageId: Int) {
    toastFlow.emit(InAppToastView.Data(messageId))
}
