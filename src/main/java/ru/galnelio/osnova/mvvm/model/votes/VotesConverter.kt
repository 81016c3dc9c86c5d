/*
 * Turns each stored entry into three feed list items: a header, a content item and a footer. All
 * three are tagged with the Favorites entry screen and share one listener.
 */
package ru.galnelio.osnova.mvvm.model.votes

import com.google.gson.Gson
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderConverter
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.widget.EntryTopView

class VotesConverter(
    private val auth: Auth,
    private val gson: Gson,
    private val entryListener: FeedListItem.Listener
) : LoaderConverter<EntryPojoMini, OsnovaListItem> {
    /**
     * Nothing to show when no entry is stored.
     */
    override fun getItems(): List<OsnovaListItem> = emptyList()

    /**
     * Position, isFirst and isLast are unused, so each entry maps to the same three items wherever
     * it sits in the list.
     */
    override fun loadItems(data: EntryPojoMini, position: Int, isFirst: Boolean, isLast: Boolean): List<OsnovaListItem> {
        // Only the content item receives gson and auth; the header and footer take just the entry,
        // the screen and the listener.
        return listOf(
            EntryFeedHeaderListItem(data, EntryTopView.EntryScreen.Favorites, listener = entryListener),
            EntryFeedContentListItem(data, EntryTopView.EntryScreen.Favorites, gson = gson, listener = entryListener, auth = auth),
            EntryFeedFooterListItem(data, EntryTopView.EntryScreen.Favorites, listener = entryListener)
        )
    }
}
