/*
 * Dialog callback that keeps a list of strings and, when confirmed, passes that list to the view
 * model's confirmItems.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment.Dialogs.SimpleCallback

class AttachesDialogCallback(
    private val fragment: MessengerChatFragment,
    private val list: List<String>
) : SimpleCallback {
    override fun onConfirm() {
        fragment.viewModel.confirmItems(list)
    }
}
