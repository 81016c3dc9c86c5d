/*
 * Suspends while sectionFlow values pass to SectionCollector, until completion or cancellation.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun HomeChildFragment.collectSections() {
    val model = viewModel
    model.sectionFlow().collect(SectionCollector(this))
}
