package ru.galnelio.osnova.mvvm.fragment

/**
 * What a list screen shows while loading: the spinner while [Loading] shows, the content after a
 * success, the footer error after a failed append and the full-screen error after a failed
 * refresh.
 */
sealed class LoadingState {
    object LoadRefreshSuccess : LoadingState()
    object LoadAppendSuccess : LoadingState()
    data class Loading(val show: Boolean) : LoadingState()
    data class LoadRefreshFailure(val error: Throwable) : LoadingState()
    data class LoadAppendFailure(val error: Throwable) : LoadingState()
}
