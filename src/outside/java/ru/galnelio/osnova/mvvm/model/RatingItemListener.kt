/*
 * Bridges rating list item actions to the model: comment and hide taps are emitted on the model's
 * live data, and votes become subsite subscription changes.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.emit
import ru.galnelio.osnova.view.listitem.RatingItemListItem

class RatingItemListener(private val model: HomeChildEntriesModel): RatingItemListItem.Listener {
    override fun onCommentsClick(entryId: Int) {
        emit(model.commentsLive(), entryId)
    }

    override fun onRatingVote(userId: Int, value: Boolean, callback: (success: Boolean) -> Unit) {
        // The vote value becomes the subscription flag, with an empty string argument, and the
        // callback is handed on to the model.
        model.changeSubsiteSubscription(userId, "", value, callback)
    }

    override fun onHideClick() {
        emit(model.hideLive(), true)
    }
}
