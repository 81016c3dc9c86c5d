/*
 * Suspends while collecting share requests, sharing and logging each emitted id.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun observeShareRequests(fragment: AbstractHomeChildFragment) = AbstractHomeChildFragment.modelOf(fragment).shareRequests.collect(
    ShareCollector(fragment)
)
