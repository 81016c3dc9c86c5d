package ru.galnelio.osnova.view.listitem

/**
 * The feed's entry rows (header, content, footer). Holds only the listener that combines the three
 * entry-row listeners so one object can serve all of them.
 */
object FeedListItem {
    interface Listener : EntryFeedHeaderListItem.Listener, EntryFeedContentListItem.Listener, EntryFeedFooterListItem.Listener {
        override fun onSubsiteClick(subsiteId: Int)
    }
}
