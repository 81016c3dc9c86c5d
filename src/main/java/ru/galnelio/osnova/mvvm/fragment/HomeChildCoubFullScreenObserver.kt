/*
 * Feeds every value of the model's full-data flow to a full-screen collector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class HomeChildCoubFullScreenObserver(private val fragment: HomeChildFragment) {
	suspend fun run() {
		fragment.model.fullDataFlow.collect(HomeChildCoubFullScreenCollector(fragment));
	}
}
