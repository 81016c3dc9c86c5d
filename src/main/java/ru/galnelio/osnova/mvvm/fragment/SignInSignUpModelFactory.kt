/*
 * Creates the sign-in/sign-up view model from the fragment's arguments via the fragment's own
 * factory, ignoring the requested class.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SignInSignUpModelFactory(
    private val fragment: SignInSignUpFragment
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // requireArguments throws if no arguments are set, and the cast to T is unchecked.
        return fragment.factory.create(fragment.requireArguments()) as T
    }
}
