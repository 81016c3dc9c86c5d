/*
 * Passes the entry id, item id and tag of each coub tag selection to onCoubTagSelected.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

suspend fun AbstractHomeChildFragment<*>.collectCoubTags() = model.coubTagSelected.collectLatest {
    onCoubTagSelected(it.entryId, it.itemId, it.tag)
}
