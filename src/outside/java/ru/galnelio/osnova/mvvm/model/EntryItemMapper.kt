/*
 * Turns a stored mini entry into a feed list item: type 6 becomes a coub item, while any other
 * type becomes either a widget built by the model from blacklist info or a timeline entry item,
 * each given the model's matching listener.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.view.listitem.CoubListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.EntryTopView

class EntryItemMapper(
    private val model: HomeChildModel,
) {
    suspend operator fun invoke(entry: EntryPojoMini): OsnovaListItem {
        val entryType = entry.type
        // A null type counts as not 6, so only type 6 reaches the coub branch.
        return if (entryType == null || entryType != 6) {
            // Only an id mapped to false in the blacklist entries picks buildEntryWidget; true, a
            // missing id or absent info all give a plain EntryListItem.
            val isBLInfo = model.blackListInfoLive.value
            val blackListInfo = isBLInfo?.toBlackListInfo()
            // Entries explicitly marked in the blacklist info get a dedicated widget
            if (blackListInfo?.entries?.get(entry.id) == false) {
                model.buildEntryWidget(entry, blackListInfo)
            } else {
                EntryListItem(
                    entry,
                    EntryTopView.EntryScreen.Timeline,
                ).also {
                    it.setListener(model.entryListener)
                }
            }
        } else {
            val coub = CoubListItem(entry)
            coub.setListener(model.coubListener)
            coub
        }
    }
}
