/*
 * Builds the news block of a home timeline list from LiveData-held news entries and a page count.
 * load returns an empty list when news is disabled in the current timeline's configuration or
 * there are no entries. Otherwise it returns a top spacer, one item for each titled entry within
 * the page limit, a footer and a bottom spacer. Both LiveData objects are returned by
 * getLiveDataSources. refresh does nothing and getLastPosition is always 0.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import kotlin.math.min
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.listitem.EntryNewsFooterListItem
import ru.galnelio.osnova.view.listitem.EntryNewsItemListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R

@Suppress("NOTHING_TO_INLINE")
class NewsLoaderSource(
    private val stateFlowTimeline: StateFlowTimeline,
    private val auth: Auth,
    private var newsPageLD: LiveData<Int>,
    private val newsLD: LiveData<List<EntryPojoMini>>,
    private val entryNewsFooterListener: EntryNewsFooterListItem.Listener,
    private val entryNewsItemListener: EntryNewsItemListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {
    /**
     * Read through stateFlowTimeline on every access, so each load checks the timeline that is
     * current at that moment.
     */
    private inline val timeline get() = stateFlowTimeline.currentTimeline

    override suspend fun refresh(force: Boolean) {}

    override fun getLastPosition(): Int = 0

    override fun getLiveDataSources(): List<LiveData<*>> = listOf(newsLD, newsPageLD)

    override suspend fun load(firstPosition: EntryPojoMini?, lastPosition: EntryPojoMini?): List<OsnovaListItem> {
        // Computed once per load and passed to every news item built below.
        val isOpenContent = auth.hasSubsite()
        val news = newsLD.value
        val list = mutableListOf<OsnovaListItem>()

        // Four news entries are shown per loaded page
        val pageCount = newsPageLD.value ?: 1
        // A null page value counts as one page. For example, page 3 gives a limit of 12, and with
        // 9 entries the min below keeps all 9.
        val limit = 4 * pageCount

        if (!timeline.configuration.isNewsEnabled || news.isNullOrEmpty()) {
            return list
        }

        val newsFooterItem = EntryNewsFooterListItem().also {
            it.setListener(entryNewsFooterListener)
        }
        list += SpaceListItem(SpaceListItem.Data(backgroundRes = R.color.osnova_theme_skins_BgContentDefault, endResId = R.dimen.app_margin))
        news.subList(0, min(limit, news.size)).forEach {
            // Entries with a null or empty title are skipped, so fewer items than the limit may
            // appear. The footer and spacers are still added even if every title is empty.
            if (!it.title.isNullOrEmpty()) {
                list += EntryNewsItemListItem(it, isOpenContent).also { item ->
                    item.setListener(entryNewsItemListener)
                }
            }
        }
        list += newsFooterItem
        list += SpaceListItem(SpaceListItem.Data(backgroundRes = R.color.osnova_theme_skins_Background, endResId = R.dimen.vertical_space))

        return list
    }
}
