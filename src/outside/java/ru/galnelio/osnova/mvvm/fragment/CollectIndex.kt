/*
 * Suspends while indexFlow values pass to IndexCollector, until completion or cancellation.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun HomeChildFragment.collectIndex() {
    val model = viewModel
    model.indexFlow().collect(IndexCollector(this))
}
