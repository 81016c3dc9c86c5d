/*
 * Asks the fragment's model to reset the new-entries count.
 */
package ru.galnelio.osnova.mvvm.fragment

internal suspend inline fun HomeChildFragment.resetNewEntries() {
    model.resetNewEntriesCount()
}
