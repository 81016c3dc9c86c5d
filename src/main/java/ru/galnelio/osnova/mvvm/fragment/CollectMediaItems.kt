/*
 * Routes every mediaFlow emission to MediaItemCollector and suspends the caller while collecting.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun HomeChildFragment.collectMediaItems() {
    model.mediaFlow.collect(MediaItemCollector(this))
}
