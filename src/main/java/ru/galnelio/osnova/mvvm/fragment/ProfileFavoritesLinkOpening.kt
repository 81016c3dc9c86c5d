/*
 * Opens each id that the view model's adult-approval flow emits as an app link, suspending while
 * the flow is collected.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.view.activity.AppLinksActivity

internal suspend fun ProfileFavoritesFragment.openAdultApprovalLinks() {
    // requireContext throws if an id arrives while the fragment is detached.
    viewModel.adultApprovals.collect { id ->
        AppLinksActivity.openLink(requireContext(), id.toString())
    }
}
