/*
 * Suspends while appLinkIdFlow values pass to AppLinkIdCollector, until completion or
 * cancellation.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun HomeChildFragment.collectAppLinkIds() {
    val model = viewModel
    model.appLinkIdFlow().collect(AppLinkIdCollector(this))
}
