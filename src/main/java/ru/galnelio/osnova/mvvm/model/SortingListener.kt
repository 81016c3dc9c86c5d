/*
 * Turns sorting-row actions into model events: the more button sends true, and the first and
 * second tabs send tab indexes 0 and 1, whatever isRefresh says.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.listitem.SortingListItem

class SortingListener(private val model: SubsiteEntriesModel) : SortingListItem.Listener {
    override fun onMoreClicked() = model.sortingMoreEvent.sendEvent(true)
    override fun onTab1Selected(isRefresh: Boolean) = model.sortingTabEvent.sendEvent(0)
    override fun onTab2Selected(isRefresh: Boolean) = model.sortingTabEvent.sendEvent(1)
}
