/*
 * Gives the host activity's default ViewModel factory.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws if the fragment is not attached to an activity when this is called.
     */
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
