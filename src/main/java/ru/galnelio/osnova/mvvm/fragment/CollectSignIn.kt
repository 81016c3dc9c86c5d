package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.filter

/**
 * A sign-in request (true) on messageFlow opens the sign-in screen; the messages beside it are collectToasts' work.
 */
internal suspend fun HomeChildFragment.collectSignIn() {
    model.messageFlow.filter { it == true }.collect(SignInCollector(this))
}
