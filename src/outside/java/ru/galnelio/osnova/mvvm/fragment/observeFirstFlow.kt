/*
 * Suspends while collecting the model's firstFlow into a FirstFlowCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun observeFirstFlow(fragment: AbstractHomeChildFragment) = AbstractHomeChildFragment.modelOf(fragment).firstFlow.collect(
    FirstFlowCollector(fragment)
)
