package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    /**
     * The owner is resolved on each call and must be a ViewModelStoreOwner, or the cast throws.
     */
    override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
