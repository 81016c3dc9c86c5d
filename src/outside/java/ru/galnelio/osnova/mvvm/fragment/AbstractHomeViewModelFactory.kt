/*
 * Builds a view model for ViewModelProvider by delegating to the fragment's viewModelFactory with
 * its arguments and section key.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class AbstractHomeViewModelFactory(private val fragment: AbstractHomeChildFragment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // requireArguments throws if the fragment has no arguments set.
        val model = fragment.viewModelFactory.create(
            arguments = fragment.requireArguments(),
            sectionKey = fragment.sectionKey
        )

        // modelClass is not consulted, so the result is cast unchecked.
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

}
