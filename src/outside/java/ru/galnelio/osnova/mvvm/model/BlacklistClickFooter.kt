/*
 * For footer type 6, marks the entry id as true and waits for the save on the IO dispatcher, and
 * every other type does nothing.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeChildEntriesModel.blacklistClickFooter(type: Int, id: Int) = when (type) {
    6 -> {
        blackListInfo.entries[id] = true
        withContext(Dispatchers.IO) {
            blacklistClickFooterSave()
        }
        Unit
    }
    else -> Unit
}
