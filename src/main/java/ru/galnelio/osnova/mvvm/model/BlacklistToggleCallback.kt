/*
 * Records whether one subsite is subscribed in the model's blacklist info, then saves the whole
 * info under the model's key in the background.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BlacklistToggleCallback(
    private val model: HomeChildModel,
    private val subsiteId: Int
): (Boolean) -> Unit {
    override fun invoke(subscribed: Boolean) {
        model.blackListInfo.subscribedSubsites[subsiteId] = subscribed
        // The save runs on IO in the model's scope, so it is cancelled with the model.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.blacklistInfoRepo.insertBlacklistInfo(
                model.blackListInfo,
                model.blacklistKey
            )
        }
    }
}
