/*
 * Supplies a ViewModelStore on demand by asking the producer for its owner's store on each call.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MessengerChatAssistedViewModelStore(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer.invoke().viewModelStore
}
