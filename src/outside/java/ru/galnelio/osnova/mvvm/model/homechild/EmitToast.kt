/*
 * Wraps any message, either a String or a string resource id, in InAppToastView.Data and emits it
 * on toastFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.view.widget.notification.InAppToastView

internal suspend fun HomeChildModel.emitToast(message: Any?) {
    toastFlow.emit(InAppToastView.Data(message = message))
}
