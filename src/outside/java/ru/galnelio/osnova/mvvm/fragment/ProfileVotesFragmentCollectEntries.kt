/*
 * Suspends while forwarding each entry-flow value to a collector bound to this fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun ProfileVotesFragment.collectEntries() {
    viewModel.entryFlow.collect(ProfileVotesFragmentEntryCollector(this))
}
