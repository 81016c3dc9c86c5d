package ru.galnelio.osnova.view.listitem

/**
 * Combines the three entry-row listeners so one object can serve all of them.
 */
interface `FeedListItem$Listener` : EntryFeedHeaderListItem.Listener, EntryFeedContentListItem.Listener, EntryFeedFooterListItem.Listener
