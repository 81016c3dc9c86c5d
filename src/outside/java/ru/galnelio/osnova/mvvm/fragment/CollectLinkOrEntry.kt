/*
 * Suspends while linkOrEntryFlow values pass to LinkOrEntryCollector, until completion or
 * cancellation.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun HomeChildFragment.collectLinkOrEntry() {
    val model = viewModel
    model.linkOrEntryFlow().collect(LinkOrEntryCollector(this))
}
