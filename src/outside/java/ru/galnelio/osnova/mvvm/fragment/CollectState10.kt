/*
 * Suspends while collecting subsiteOpenFlow, opening a SubsiteFragment for each emitted value.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun AbstractHomeChildFragment.collectState10() {
    modelOf().subsiteOpenFlow().collect(SubsiteCollector(this))
}
