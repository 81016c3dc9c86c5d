/*
 * Gives the host activity's ViewModelStore, so view models kept there are scoped to the activity.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(
    private val fragment: Fragment
): () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
