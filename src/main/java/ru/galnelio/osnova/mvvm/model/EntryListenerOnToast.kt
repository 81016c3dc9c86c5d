/*
 * Emits a toast carrying the given string resource id on the model's toastFlow.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.annotation.StringRes
import ru.galnelio.osnova.view.widget.notification.InAppToastView

/**
 * Show toast
 *
 * @param messageRes resource id
 */
suspend fun SubsiteEntriesModel.entryListenerOnToast(
    @StringRes messageRes: Int
) {
    toastFlow.emit(InAppToastView.Data(message = messageRes))
}
