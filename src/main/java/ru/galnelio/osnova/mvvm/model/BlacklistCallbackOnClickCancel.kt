/*
 * A (Boolean) -> Unit callback that ignores its argument, drops the subsite id from the model's
 * subscribed set, then persists the updated blacklist info.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class BlacklistCallbackOnClickCancel(
    val model: HomeChildModel,
    val subsiteId: Int
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        model.blackListInfo.subscribedSubsites.remove(subsiteId)
        // The removal above runs first, so the stored info no longer holds the id.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.blacklistInfoRepo.insertBlacklistInfo(model.blackListInfo, model.blacklistKey)
        }
    }
}
