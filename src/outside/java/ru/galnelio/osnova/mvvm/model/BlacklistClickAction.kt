/*
 * Builds a callback that ignores its Boolean, records the id as false in subscribedSubsites and
 * saves the blacklist info on the IO dispatcher.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun HomeChildEntriesModel.blacklistClickAction(id: Int): (Boolean) -> Unit = {
    blackListInfo.subscribedSubsites.put(id, false)
    viewModelScope.launch(Dispatchers.IO) {
        blacklistClickActionSave()
    }
}
