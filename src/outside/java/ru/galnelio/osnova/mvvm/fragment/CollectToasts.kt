package ru.galnelio.osnova.mvvm.fragment

/**
 * Suspends until toastFlow completes or the calling coroutine is cancelled.
 */
suspend fun HomeChildFragment.collectToasts() {
    val model = viewModel
    model.toastFlow().collect(ToastCollector(this))
}
