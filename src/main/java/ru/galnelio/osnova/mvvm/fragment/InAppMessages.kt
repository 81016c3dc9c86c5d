package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * The activity's in-app message with a title and a text, each a String, a string resource id or a
 * Throwable. status tells a success (1) from a failure (-1); the message has no place to show it,
 * since its icon comes from an avatar and an action type, which these callers don't have.
 */
fun BaseFragment.showMessage(title: Any? = null, text: Any?, @Suppress("UNUSED_PARAMETER") status: Int) {
    (activity as? OsnovaActivity)?.showInAppMessage(title = title, text = text)
}
