/*
 * Shows each in-app notification bundle from the model as a message in the fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.view.activity.OsnovaActivity

/**
 * Int title or message values are resolved as string resources, anything else uses toString, and a
 * null title stays null.
 */
internal suspend fun collectNotifications(fragment: AbstractHomeChildFragment) = fragment.modelOf().notificationFlow.collect { bundle: OsnovaActivity.InAppNotificationBundle ->
    fragment.showMessage(
        bundle.title?.let { title ->
            if (title is Int) fragment.getString(title) else title.toString()
        },
        bundle.message.let { message ->
            if (message is Int) fragment.getString(message) else message.toString()
        },
        bundle.type,
    )
}
