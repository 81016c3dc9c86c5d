package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.EntryTopView

/**
 * Every favourite entry row shares the model's entryListener, gson and authOf.
 * The collector hands over PagingData<Any>, so the row is cast here.
 */
internal class EntriesItemMapper(
    private val model: ProfileFavoritesModel
) {
    suspend operator fun invoke(item: Any): OsnovaListItem {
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
