/*
 * Dialog callback that keeps one text and sends it to the view model's confirmText on confirm, or
 * to declineText on the alternative choice.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment.Dialogs.SimpleCallback

class TextActionCallback(
    private val fragment: MessengerChatFragment,
    private val text: String
) : SimpleCallback {
    override fun onConfirm() {
        fragment.viewModel.confirmText(text)
    }

    override fun onAlternative() {
        fragment.viewModel.declineText(text)
    }
}
