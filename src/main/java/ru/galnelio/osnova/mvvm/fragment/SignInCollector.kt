/*
 * Opens the sign-in/sign-up screen for every emission and ignores the emitted value.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class SignInCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        fragment.openFragment(SignInSignUpFragment.newInstance())
    }
}
