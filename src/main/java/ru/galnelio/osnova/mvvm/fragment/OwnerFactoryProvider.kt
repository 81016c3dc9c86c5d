/*
 * Picks the ViewModel factory: the owner's default factory when the produced owner has one,
 * otherwise the fragment's own default factory; a null owner also falls back.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class OwnerFactoryProvider(
    private val ownerProducer: () -> Any?,
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    /**
     * The owner producer runs on each call, so the choice follows whatever owner it returns at
     * that moment.
     */
    override fun invoke() = ((ownerProducer() as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory)
}
