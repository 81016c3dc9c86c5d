/*
 * Builds the chat view model by calling the fragment's own factory with its channelId, whatever
 * class is asked for, and casting the result to the requested type.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AssistedViewModelFactory(
    private val fragment: MessengerChatFragment
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.factory.create(fragment.channelId) as T
}
