/*
 * Callback that asks the fragment's view model to refresh whenever invoked.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class ProfileVotesRefreshAction(private val fragment: ProfileVotesFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.refresh()
    }
}
