/*
 * Supplies a single sorting control item built from the current timeline's settings: the selected
 * position and the list of titles. The timeline is read through a getter on every load, so a
 * timeline change in StateFlowTimeline shows up on the next load. refresh has no work to do.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.view.listitem.FeedSortingListItem

class FeedSortingSource(
    private val stateFlowTimeline: StateFlowTimeline,
    private val listener: FeedSortingListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {

    private val timelineObject get() = stateFlowTimeline.currentTimeline

    override fun getLastPosition(): Int {
        return 0
    }

    override suspend fun refresh(force: Boolean) {
        // No loading is needed
    }

    override suspend fun load(start: EntryPojoMini?, end: EntryPojoMini?): List<OsnovaListItem> {
        val position = timelineObject.settings.currentPosition
        val titles = timelineObject.settings.getTitles().toTypedArray()
        return listOf(FeedSortingListItem(position, titles, listener = listener))
    }
}
