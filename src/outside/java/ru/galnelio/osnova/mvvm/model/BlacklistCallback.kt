/*
 * Routes clicks from the blacklist feed banner's items and footer to the model by numeric type.
 * Item clicks and item actions both pass types 2 and 3 to launchMuteSubsite as its first argument
 * 1 or 2, with the last flag false for clicks and true for actions. Type 5 changes a subsite
 * subscription with a callback that removes the id from the blacklist info on click or records it
 * as false on action. Any type without a branch is ignored.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.updateValue
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerItemListItem

class BlacklistCallback(private val model: HomeChildEntriesModel) : BlacklistFeedBannerItemListItem.Listener,
    BlacklistFeedBannerFooterListItem.Listener {

    /**
     * Type 1 is handled only here, and type 4 only in onItemAction.
     */
    override fun onItemClick(type: Int, id: Int) {
        when (type) {
            1 -> model.muteContent(id, false)
            2 -> model.launchMuteSubsite(
                1,
                id,
                false
            )
            3 -> model.launchMuteSubsite(
                2,
                id,
                false
            )
            5 -> {
                model.changeSubsiteSubscription(
                        id,
                        "",
                        true,
                        model.blacklistClickCancel(id)
                )
            }
        }
    }

    override fun onItemAction(type: Int, id: Int) {
        when (type) {
            2 -> model.launchMuteSubsite(
                1,
                id,
                true
            )
            3 -> model.launchMuteSubsite(
                2,
                id,
                true
            )
            4 -> updateValue(model.intEvents, id)
            5 -> model.changeSubsiteSubscription(
                id,
                "",
                false,
                model.blacklistClickAction(id)
            )
        }
    }

    override fun onFooterClick(type: Int, id: Int) {
        // Footer handling is a suspend call, so it is launched in the view model scope on the main
        // dispatcher.
        model.viewModelScope.launch(Dispatchers.Main) {
            model.blacklistClickFooter(type, id)
        }
    }
}
