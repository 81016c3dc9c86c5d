/*
 * Turns the events LiveData into a flat list of widget items for the home feed, and the page count
 * limits how many events are shown. The four LiveData inputs are handed to the loader through
 * getLiveDataSources. load reads their current values each time it runs. refresh does nothing, so
 * new data arrives only through those LiveData. The header, each event item and the footer get the
 * listener passed in for them.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.view.listitem.EventsItemListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterTwoButtonsListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.elbevik.app.torravo.R

/**
 * LoaderSource that builds the events widget: a header, the event items and a footer.
 */
class EventsLoaderSource(
    private val eventsPageLD: LiveData<Int>,
    private val eventsLD: LiveData<List<DBEvent>?>,
    private val eventsPositionLD: LiveData<Int>,
    private val eventsLastIdLD: LiveData<Int?>,
    private val feedBannerHeaderEventsListener: FeedBannerHeaderListItem.Listener,
    private val eventItemListener: EventsItemListItem.Listener,
    private val eventsFooterListener: FeedBannerFooterTwoButtonsListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {

    /**
     * Int.MIN_VALUE is returned while no position has been set.
     */
    override fun getLastPosition(): Int {
        return eventsPositionLD.value ?: Int.MIN_VALUE
    }

    override suspend fun refresh(force: Boolean) {
    }

    override fun getLiveDataSources(): List<LiveData<*>> {
        return listOf(
            eventsPageLD,
            eventsLD,
            eventsLastIdLD,
            eventsPositionLD
        )
    }

    override suspend fun load(start: EntryPojoMini?, end: EntryPojoMini?): List<OsnovaListItem> {
        val events = eventsLD.value
        val items = arrayListOf<OsnovaListItem>()

        // With no events, no header or footer is emitted either, so the widget yields no items at
        // all.
        if (events.isNullOrEmpty()) return items

        // Five events per page: page 1 shows up to 5 and page 3 up to 15. A null page counts as 1.
        val limit = (eventsPageLD.value ?: 1) * 5
        // This local end shadows the parameter of the same name. It is true only when the last id
        // is negative and every event fits within the limit. For example, last id -1 with 8 events
        // on page 2 (limit 10) gives true, which hides the show-more text.
        val end = (eventsLastIdLD.value ?: 0) < 0 && events.size <= limit

        val header = FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
                titleRes = R.string.events,
                buttonTextRes = R.string.timeline_widget_create,
                textColorRes = R.color.osnova_theme_skins_ButtonPrimaryPositive,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetEventsBackground
            )
        )

        header.setListener(feedBannerHeaderEventsListener)
        items.add(header)

        for (i in 0 until minOf(events.size, limit)) {
            val item = EventsItemListItem(events[i])
            item.listener = eventItemListener
            items.add(item)
        }

        // When the footer is built, items holds the header plus the shown events. So
        // isAllTextVisible is false only when exactly four events were added.
        val footer = FeedBannerFooterTwoButtonsListItem(
            FeedBannerFooterTwoButtonsListItem.Data(
                moreTextRes = R.string.timeline_widget_show_more,
                allTextRes = R.string.timeline_widget_events_all,
                textColorRes = R.color.osnova_theme_skins_TextPrimaryDefault,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetEventsBackground,
                isAllTextVisible = items.size != 5,
                isMoreTextVisible = !end
            )
        )

        footer.setListener(eventsFooterListener)
        items.add(footer)

        return items
    }
}
