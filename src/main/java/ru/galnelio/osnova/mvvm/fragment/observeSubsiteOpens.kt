/*
 * Collects number events and opens a SubsiteFragment built from each number.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect

internal suspend fun ProfileFavoritesFragment.observeSubsiteOpens() {
    viewModel.numberEvents.collect {
        openFragment(SubsiteFragment.newInstance(it))
    }
}
