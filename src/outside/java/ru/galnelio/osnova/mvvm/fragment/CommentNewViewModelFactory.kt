/*
 * Builds the comment fragment's view model through its modelFactory, passing only the fragment's
 * arguments.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CommentNewViewModelFactory(private val fragment: CommentNewFragment) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val model = fragment.modelFactory.create(
            arguments = fragment.requireArguments()
        )

        // modelClass is not consulted, so the result is cast unchecked.
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

}
