/*
 * Suspends while collecting the model's notifyCount flow, passing each count to
 * NotifyStateCollector.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun AbstractHomeChildFragment.collectState1() {
    modelOf().notifyCount().collect(NotifyStateCollector(this))
}
