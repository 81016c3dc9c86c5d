/*
 * Builds the bookmarks view model through the fragment's own factory, from its arguments and
 * tagList; modelClass is never consulted.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BookmarksViewModelFactory(private val fragment: BookmarksFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // requireArguments throws if the fragment has no arguments set.
        return fragment.factory.create(fragment.requireArguments(), fragment.tagList) as T
    }
}
