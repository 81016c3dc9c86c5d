/*
 * Emits an in-app notification bundle built from the arguments, with the third field always true.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.activity.OsnovaActivity

suspend fun HomeChildModel.emitInAppNotification(html: Any?, subscribedTitle: Any, image: Int) {
    inAppNotificationFlow.emit(OsnovaActivity.InAppNotificationBundle(html, subscribedTitle, true, image))
}
