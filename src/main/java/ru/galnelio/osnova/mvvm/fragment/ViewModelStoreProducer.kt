/*
 * Wraps a function that produces a store owner, and calls it again on every invoke, so the store
 * is looked up only when it is requested.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Class [ViewModelStoreProducer] returns [ViewModelStore] from [ViewModelStoreOwner]
 */
class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		return ownerProducer().viewModelStore
	}
}
