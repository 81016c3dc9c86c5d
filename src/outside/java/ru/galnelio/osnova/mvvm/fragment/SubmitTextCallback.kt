/*
 * Function object that forwards the given text to the view model's submitText.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class SubmitTextCallback(
    private val fragment: MessengerChatFragment
) : (String) -> Unit {
    fun submitText(text: String) {
        fragment.viewModel.submitText(text)
    }

    override fun invoke(text: String) {
        submitText(text)
    }
}
