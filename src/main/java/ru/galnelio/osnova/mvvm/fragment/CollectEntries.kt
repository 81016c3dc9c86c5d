/*
 * Routes every entryFlow emission to EntryCollector and suspends the caller while collecting.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend fun HomeChildFragment.collectEntries() {
    model.entryFlow.collect(EntryCollector(this))
}
