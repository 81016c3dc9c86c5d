/*
 * Supplies the ViewModelStore of the fragment the owner producer returns, asking it afresh on
 * every call.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class SubsiteFragmentViewModelStoreProducer(
	private val ownerProducer: () -> Fragment
) : () -> ViewModelStore {
	override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
