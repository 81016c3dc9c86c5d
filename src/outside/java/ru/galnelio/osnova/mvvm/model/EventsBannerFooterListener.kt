/*
 * Routes banner tag taps: the events-more tag advances the model's events page by one, and every
 * other tag goes to the items manager's callback.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem

class EventsBannerFooterListener(private val model: HomeChildEntriesModel, private val manager: HomeChildEntriesModel.ItemsManager): FeedBannerFooterListItem.Listener {
    override fun onBannerTagClick(tag: String) {
        when (tag) {
            "EVENTS_MORE" -> {
                // With no page set yet, the tap is ignored; otherwise page 2 becomes 3.
                val page = model.eventsPageLive.value ?: return
                model.eventsPageLive.value = page + 1
            }
            else -> {
                manager.callback.onBannerTagClick(tag)
            }
        }
    }
}
