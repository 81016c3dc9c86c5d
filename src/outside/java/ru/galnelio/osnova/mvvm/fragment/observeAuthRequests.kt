/*
 * Suspends while collecting auth requests, opening the auth screen for each.
 */
package ru.galnelio.osnova.mvvm.fragment

suspend fun observeAuthRequests(fragment: AbstractHomeChildFragment) = AbstractHomeChildFragment.modelOf(fragment).authRequests.collect(
    AuthCollector(fragment)
)
