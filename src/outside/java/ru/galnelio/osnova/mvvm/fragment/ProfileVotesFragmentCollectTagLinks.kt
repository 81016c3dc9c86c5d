/*
 * Suspends while opening each link emitted by the view model's tag flow through AppLinksActivity.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.activity.AppLinksActivity

internal suspend fun ProfileVotesFragment.collectTagLinks() {
    viewModel.tagFlow.collect { link ->
        AppLinksActivity.openLink(requireContext(), link)
    }
}
