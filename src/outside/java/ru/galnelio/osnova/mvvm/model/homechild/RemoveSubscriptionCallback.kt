/*
 * Runs after a subscription change and drops the subsite from the model's subscribed map, then
 * saves the whole blacklist info for this timeline.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class RemoveSubscriptionCallback(
    private val model: HomeChildModel,
    private val subsiteId: Int,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        model.blackListInfo.subscribedSubsites.remove(subsiteId)
        // The launch returns at once, so the save may finish after invoke returns and is cancelled
        // together with the view model scope.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.blacklistInfoRepo
                .insertBlacklistInfo(model.blackListInfo, model.timelineIdFor)
        }
    }
}
