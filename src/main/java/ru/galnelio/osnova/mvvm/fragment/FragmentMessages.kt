package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.fragment.BaseFragment
import ru.galnelio.osnova.view.widget.notification.InAppToastView

/**
 * The in-app toast shown for duration milliseconds, for callers that name their arguments; a null
 * message shows nothing.
 */
fun BaseFragment.showMessage(message: Any?, duration: Long) {
    message?.let { showInAppToastData(InAppToastView.Data(it, duration = duration)) }
}
