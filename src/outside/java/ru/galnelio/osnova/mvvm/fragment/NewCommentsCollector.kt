/*
 * Forwards each old and new pair of new-comment state from the view model to the fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.debounce

private class NewCommentsCollector(private val fragment: EntryFragment) {
    suspend fun collect() {
        fragment.viewModelOf()
            .newCommentsStateFlow()
            .debounce(500)
            .collect { (old, new) ->
                fragment.updateNewComments(old, new)
            }
    }
}
