package ru.galnelio.osnova.mvvm.fragment

/**
 * Every messageFlow emission, whatever its content, opens the sign-in screen.
 */
internal suspend fun HomeChildFragment.collectSignIn() {
    model.messageFlow.collect(SignInCollector(this))
}
