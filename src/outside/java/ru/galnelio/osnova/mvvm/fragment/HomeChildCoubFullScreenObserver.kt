package ru.galnelio.osnova.mvvm.fragment

internal class HomeChildCoubFullScreenObserver(private val fragment: AbstractHomeChildFragment) {
	suspend fun run() {
		// collect suspends until the flow completes, holding this coroutine for that whole time.
		AbstractHomeChildFragment.modelOf(fragment).coubFullScreenEvents.collect(HomeChildCoubFullScreenCollector(fragment));
	}
}
