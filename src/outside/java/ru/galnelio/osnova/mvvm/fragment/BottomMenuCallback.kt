/*
 * Dialog callback that, when confirmed, tells the view model to confirmBottomMenu.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment.Dialogs.SimpleCallback

class BottomMenuCallback(
    private val fragment: MessengerChatFragment
) : SimpleCallback {
    override fun onConfirm() {
        fragment.viewModel.confirmBottomMenu()
    }
}
