/*
 * Wraps the entry id in InAppToastView.Data and emits it on the model's toasts stream.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.view.widget.notification.InAppToastView

internal suspend fun entryListenerOnToast(model: BookmarksModel, entryId: Int) {
    model.toasts.emit(InAppToastView.Data(entryId))
}
