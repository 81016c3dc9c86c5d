/*
 * Creates the fragment's view model by passing its arguments and tag list to the fragment's own
 * factory, without consulting modelClass.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileVotesViewModelFactory(private val fragment: ProfileVotesFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.factory.create(fragment.requireArguments(), fragment.tagList) as T
}
