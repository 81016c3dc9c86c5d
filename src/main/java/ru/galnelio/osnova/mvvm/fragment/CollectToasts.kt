package ru.galnelio.osnova.mvvm.fragment

/**
 * Suspends until messageFlow completes or the calling coroutine is cancelled.
 */
suspend fun HomeChildFragment.collectToasts() {
    model.getMessageFlow().collect(ToastCollector(this))
}
