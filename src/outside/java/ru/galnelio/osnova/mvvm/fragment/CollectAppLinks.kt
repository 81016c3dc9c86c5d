/*
 * Suspends while appLinkFlow values pass to AppLinkCollector, until completion or cancellation.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun HomeChildFragment.collectAppLinks() {
    val model = viewModel
    model.appLinkFlow().collect(AppLinkCollector(this))
}
