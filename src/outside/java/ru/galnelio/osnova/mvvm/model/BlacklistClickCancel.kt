/*
 * Builds a callback that ignores its Boolean, removes the id from subscribedSubsites and saves the
 * blacklist info on the IO dispatcher.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun HomeChildEntriesModel.blacklistClickCancel(id: Int): (Boolean) -> Unit = {
    blackListInfo.subscribedSubsites.remove(id)
    viewModelScope.launch(Dispatchers.IO) {
        blacklistClickCancelSave()
    }
}
