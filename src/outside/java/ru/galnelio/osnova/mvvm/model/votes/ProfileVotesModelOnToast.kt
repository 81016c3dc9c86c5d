/*
 * Wraps the id in InAppToastView.Data and emits it on toastFlow.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.view.widget.notification.InAppToastView

suspend fun ProfileVotesModel.onToast(id: Int) = toastFlow.emit(InAppToastView.Data(id))
