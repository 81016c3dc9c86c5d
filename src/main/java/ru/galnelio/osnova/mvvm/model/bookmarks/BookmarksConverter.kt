/*
 * Turns each bookmark record into list rows for the favorites screen, picking the row kind from
 * the bookmark's type code. The auth object, gson and listeners passed to the constructor are
 * shared by every row it builds, so one converter wires all bookmark rows to the same handlers.
 * getItems supplies a fixed message row that does not depend on any bookmark.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import com.google.gson.Gson
import ru.galnelio.osnova.db.pojo.BookmarkItem
import ru.galnelio.osnova.loader.LoaderConverter
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.CommentProfileListItem
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener
import ru.elbevik.app.torravo.R

class BookmarksConverter(
    private val auth: Auth,
    private val eventListener: EventListItem.Listener,
    private val commentListener: CommentProfileListItem.Listener,
    private val entryListener: FeedListItem.Listener,
    private val vacancyListener: VacancyListItem.Listener,
    private val markdownClickListener: OsnovaTextView.MarkdownDelegateClickListener,
    private val mediaClickListener: MediaLongClickListener,
    private val gson: Gson
) : LoaderConverter<BookmarkItem, OsnovaListItem> {
    /**
     * Ignores loaded data and returns one message row built from the nothing-found title and info
     * string resources.
     */
    override fun getItems(): List<OsnovaListItem> {
        return listOf(MessageListItem(
            MessageListItem.Data(R.string.message_nothing_found, R.string.message_nothing_found_info)
        ))
    }

    override fun loadItems(data: BookmarkItem, position: Int, isFirst: Boolean, isLast: Boolean): List<OsnovaListItem> {
        // A bookmark carrying none of the four payloads produces no rows, before its type code is
        // even read.
        if (data.entryPojo == null && data.comment == null && data.event == null && data.vacancy == null)
            return emptyList()

        // The type code picks the branch, and each branch reads only its own payload. Any type not
        // matched below falls to else and yields no rows.
        return when (BookmarkItem.Type.fromCode(data.type)) {
            // An entry becomes three consecutive rows (header, content, footer) built from the
            // same entry payload, all tagged with the Favorites screen.
            BookmarkItem.Type.ENTRY -> listOf(
                EntryFeedHeaderListItem(data.entryPojo!!, EntryTopView.EntryScreen.Favorites, listener = entryListener),
                EntryFeedContentListItem(data.entryPojo!!, EntryTopView.EntryScreen.Favorites, gson = gson, listener = entryListener, auth = auth),
                EntryFeedFooterListItem(data.entryPojo!!, screen = EntryTopView.EntryScreen.Favorites, listener = entryListener)
            )
            BookmarkItem.Type.EVENT -> listOf(
                EventListItem(data.event!!, eventListener, auth)
            )
            BookmarkItem.Type.COMMENT -> listOf(
                CommentProfileListItem(data.comment!!).also {
                    // Unlike the other row kinds, the comment row receives gson and its listeners
                    // through property assignment after construction.
                    it.gson = gson
                    it.listener = commentListener
                    it.markdownDelegateClickListener = markdownClickListener
                    it.mediaLongClickListener = mediaClickListener
                }
            )
            BookmarkItem.Type.VACANCY -> listOf(
                VacancyListItem(data.vacancy!!, vacancyListener, auth)
            )
            else -> emptyList()
        }
    }
}
