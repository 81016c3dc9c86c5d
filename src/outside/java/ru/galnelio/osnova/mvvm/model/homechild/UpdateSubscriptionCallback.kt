/*
 * Runs after a subscription change and marks the subsite as not subscribed, then saves the whole
 * blacklist info for this timeline.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class UpdateSubscriptionCallback(
    private val model: HomeChildModel,
    private val subsiteId: Int,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // Unlike removal, the subsite key stays in the map, now set to false.
        model.blackListInfo.subscribedSubsites[subsiteId] = false
        // The save runs on IO in the view model scope, and invoke does not wait for it.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.blacklistInfoRepo.insertBlacklistInfo(model.blackListInfo, model.timelineIdFor)
        }
    }

}
