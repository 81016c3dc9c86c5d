/*
 * Suspends while shareTextFlow values pass to ShareTextCollector, until completion or
 * cancellation.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun HomeChildFragment.collectShareText() {
    val model = viewModel
    model.shareTextFlow().collect(ShareTextCollector(this))
}
