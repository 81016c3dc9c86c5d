package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    /**
     * Calls ownerProducer on each invoke, so the store is looked up lazily.
     */
    override fun invoke() = ownerProducer().viewModelStore
}
