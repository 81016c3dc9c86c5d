/*
 * Supplies a single sorting header item for the votes list, built from the indices, title arrays
 * and listener given at construction. Refresh does nothing and load ignores its range, so every
 * load yields the same one-item list.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.view.listitem.FeedSortingListItem

class VotesSortingSource(
    private val selectedIndex: Int,
    private val sortingTitles: Array<String>,
    private val secondaryIndex: Int,
    private val sortingSecondaryTitles: Array<String>,
    private val listener: FeedSortingListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {

    /**
     * Stays 0 because the list only ever holds the header.
     */
    override fun getLastPosition() = 0

    override suspend fun refresh(force: Boolean) = Unit

    override suspend fun load(
        from: EntryPojoMini?,
        to: EntryPojoMini?
    ) = listOf(
        FeedSortingListItem(
            selectedIndex, sortingTitles,
            secondaryIndex, sortingSecondaryTitles, listener
        )
    )
}
