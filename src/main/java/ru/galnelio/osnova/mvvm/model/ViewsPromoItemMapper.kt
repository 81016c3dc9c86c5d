/*
 * Decides whether a views-promo item is produced for a list item, building it from the model's
 * current booster value and attaching the model's promo listener.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem

class ViewsPromoItemMapper(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke(
        listItem: OsnovaListItem,
        nextData: OsnovaListItem?
    ): OsnovaListItem? {
        val entryType = (listItem as? EntryListItem)?.entry?.type
        val booster = model.boosterLiveData.value
        // Yields null unless the banner booster flag is on, a booster value exists and the item is
        // an EntryListItem whose entry type is 2; any other kind of list item gives a null type
        // and so null.
        return if (!model.timelineConfiguration.isBannerBoosterEnabled || booster == null || entryType != 2) {
            null
        } else {
            ViewsPromoListItem(
                model.configuration,
                ViewsPromoListItem.Data.fromBooster(booster),
                "feed"
            ).apply {
                listener = model.viewsPromoListener
            }
        }
    }
}
