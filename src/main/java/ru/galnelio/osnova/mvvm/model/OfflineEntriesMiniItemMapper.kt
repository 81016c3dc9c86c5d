package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.EntryTopView

/**
 * Returns EntryListItem itself, since OfflineBannerCombiner takes entry rows on both sides.
 * The collector hands over PagingData<Any>, so the row is cast here.
 */
internal class OfflineEntriesMiniItemMapper(
    private val model: ProfileFavoritesModel
) {
    suspend operator fun invoke(item: Any): EntryListItem {
        val entry = item as EntryPojoMini
        return EntryListItem(
            entry,
            EntryTopView.EntryScreen.Favorites,
            gson = model.gson,
            listener = model.entryListener,
            auth = model.authOf
        )
    }
}
