package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.mvvm.BaseViewModel

/** The shared sign-in request under the name some models use; observeModel shows the sign-in screen for it. */
val BaseViewModel.showAuthEvent get() = objectEvent

/** The shared open-profile event (a subsite id) under the name some models use. */
val BaseViewModel.openSubsiteEvent get() = resIdEvent
