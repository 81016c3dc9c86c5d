/*
 * Supplies the header row for the bookmarks list: each load returns exactly one
 * FeedSortingListItem built from the constructor's indexes, titles and listener, whatever the
 * boundary items are.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.BookmarkItem
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.view.listitem.FeedSortingListItem

/**
 * If no secondary sorting is given, -1 and an empty array are passed to the row unchanged.
 */
class BookmarksSortingSource(
	private val sortingIndex: Int,
	private val sortingTitles: Array<String>,
	private val secondarySortingIndex: Int = -1,
	private val sortingSecondaryTitles: Array<String> = emptyArray(),
	private val listener: FeedSortingListItem.Listener
) : LoaderSource<BookmarkItem, OsnovaListItem>() {
	override suspend fun load(firstItem: BookmarkItem?, lastItem: BookmarkItem?): List<OsnovaListItem> = listOf(
		FeedSortingListItem(
			sortingIndex,
			sortingTitles,
			secondarySortingIndex,
			sortingSecondaryTitles,
			listener
		)
	)

	/**
	 * Nothing is cached, so refresh has no work to do.
	 */
	override suspend fun refresh(force: Boolean) {}

	override fun getLastPosition() = 0
}
