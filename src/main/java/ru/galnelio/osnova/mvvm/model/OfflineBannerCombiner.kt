package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.OfflineBannerListItem

/**
 * Separator generator that yields an OfflineBannerListItem
 * only when there is no item on either side, i.e. the list is empty.
 */
internal class OfflineBannerCombiner(private val model: ProfileFavoritesModel) {
    /**
     * Both neighbours are checked on every call; the result depends only on whether either side is
     * present, never on their content.
     */
    suspend operator fun invoke(
        before: EntryListItem?,
        after: EntryListItem?
    ): OsnovaListItem? {
        val banner = OfflineBannerListItem()
        banner.clickListener = model.bannerClickListener

        // Any present neighbour yields null, so the banner only appears when both sides are null.
        return banner.takeIf { before == null && after == null }
    }
}
