/*
 * Turns each feed entry into list rows. Depending on blacklist info parsed from JSON held in a
 * LiveData, it produces the normal entry rows, a blacklist banner or nothing. loadItems parses the
 * blacklist on each call, hands the entry to buildItems, and may put a timeout row before the
 * result based on the shared timeline's configuration and page. The timeline is read from
 * StateFlowTimeline on each access, so changes to page or configuration affect the next conversion
 * without rebuilding the converter. All produced rows share the listeners, Auth and Gson passed to
 * the constructor.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderConverter
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerItemListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.TimeoutListItem
import ru.galnelio.osnova.view.widget.EntryTopView
import ru.elbevik.app.torravo.R

class TimelineConverter(private val stateFlowTimeline: StateFlowTimeline,
                        private val blacklistLiveData: LiveData<DBBlackListInfo>,
                        private val blacklistItemCallback: BlacklistFeedBannerItemListItem.Listener,
                        private val blacklistFooterCallback: BlacklistFeedBannerFooterListItem.Listener,
                        private val entryListener: FeedListItem.Listener,
                        private val auth: Auth,
                        private val gson: Gson) : LoaderConverter<EntryPojoMini, OsnovaListItem> {
    /**
     * Reads the current StateFlow value on every access instead of caching it.
     */
    private val timeline: StateFlowTimeline.Timeline
        get() = stateFlowTimeline.currentTimeline

    private val currentPage: Int
        get() = timeline.page

    private fun buildItems(item: EntryPojoMini, info: BlackListInfo?): List<OsnovaListItem> {
        val items = mutableListOf<OsnovaListItem>()

        // A missing author or subsite gives id 0, which is then used as the key in the blacklist
        // map lookups.
        val authorId: Int = item.author?.id ?: 0
        val subsiteId: Int = item.subsite?.id ?: 0
        val authorName: String = item.author?.name.toString()
        val subsiteName: String = item.subsite?.name.toString()

        // Each lookup is null when there is no blacklist info, when that map is absent or when the
        // key is missing; only a present key gives true or false.
        val entryVisible = info?.entries?.get(item.id)
        val isAuthorIgnored: Boolean? = info?.mutedAuthors?.get(authorId)
        val isSubsiteIgnored: Boolean? = info?.mutedSubsites?.get(subsiteId)
        val isSubsiteNotSubscribed: Boolean? = info?.subscribedSubsites?.get(subsiteId)
        val isEntryReported: Boolean? = info?.reports?.get(item.id)

        // State 2 only when the blacklist map holds false for the key, else 1
        val authorIgnoringState = if (isAuthorIgnored == false) 2 else 1
        val subsiteIgnoringState = if (isSubsiteIgnored == false) 2 else 1
        val subsiteNotSubscribingState = if (isSubsiteNotSubscribed == false) 2 else 1
        val entryReportingState = if (isEntryReported == false) 2 else 1

        // Gives 0 as soon as any of the four states is 2; for example, an author mapped to false
        // is enough on its own. Only when all four states are 1 does the entry row get the cancel
        // text.
        val cancelText = when {
            authorIgnoringState == 2 -> 0
            subsiteIgnoringState == 2 -> 0
            subsiteNotSubscribingState == 2 -> 0
            entryReportingState == 2 -> 0
            else -> R.string.blacklist_cancel
        }

        // false shows the blacklist banner and true hides the entry entirely. null, which includes
        // having no blacklist info at all, shows the regular header, content and footer rows.
        when (entryVisible) {
            false -> {
                // A personal-blog author adds the author row. When that author's id also equals
                // the subsite id, the subsite row is skipped and the unsubscribe row uses author
                // wording.
                val isPersonalBlog = item.author?.subsiteSubType == DBSubsite.SubsiteSubType.PERSONAL_BLOG
                val isAuthorAndSubsiteSame = isPersonalBlog && authorId == subsiteId
                val isSubsiteSubscribed = item.subsite?.isSubscribed ?: false

                // The first Data argument differs per row, 1 through 5, and the footer gets 6. The
                // entry row always passes the fixed value 2 where the other rows pass their
                // computed state.
                val entry = BlacklistFeedBannerItemListItem(BlacklistFeedBannerItemListItem.Data(1,
                        item.id, 2, result_text_res = R.string.blacklist_entry_added,
                        cancel_text_res = cancelText))
                entry.listener = blacklistItemCallback
                val author = BlacklistFeedBannerItemListItem(BlacklistFeedBannerItemListItem.Data(2,
                        authorId, authorIgnoringState, actionIcon = R.drawable.osnova_theme_ic_blacklist_block,
                        actionText = authorName,
                        action_text_res = R.string.blacklist_author_ignore_add,
                        result_text_res = R.string.blacklist_author_ignore_added,
                        cancel_text_res = R.string.blacklist_cancel))
                author.listener = blacklistItemCallback
                val subsite = BlacklistFeedBannerItemListItem(BlacklistFeedBannerItemListItem.Data(3,
                        subsiteId, subsiteIgnoringState, actionIcon = R.drawable.osnova_theme_ic_blacklist_block,
                        actionText = subsiteName,
                        action_text_res = R.string.blacklist_subsite_ignore_add,
                        result_text_res = R.string.blacklist_subsite_ignore_added,
                        cancel_text_res = R.string.blacklist_cancel))
                subsite.listener = blacklistItemCallback
                // Unlike the other rows, the report row sets no cancel text.
                val report = BlacklistFeedBannerItemListItem(BlacklistFeedBannerItemListItem.Data(4,
                        item.id, entryReportingState, actionIcon = R.drawable.osnova_theme_ic_blacklist_report,
                        action_text_res = R.string.blacklist_entry_report,
                        result_text_res = R.string.blacklist_entry_reported))
                report.listener = blacklistItemCallback
                val unsubscribe = BlacklistFeedBannerItemListItem(BlacklistFeedBannerItemListItem.Data(5,
                        subsiteId, subsiteNotSubscribingState, actionIcon = R.drawable.osnova_theme_ic_blacklist_unsubsribe,
                        actionText = if (isAuthorAndSubsiteSame) authorName else subsiteName,
                        action_text_res = if (isAuthorAndSubsiteSame) R.string.blacklist_author_unsubscribe_add else R.string.blacklist_subsite_unsubscribe_add,
                        result_text_res = if (isAuthorAndSubsiteSame) R.string.blacklist_author_unsubscribe_added else R.string.blacklist_subsite_unsubscribe_added,
                        cancel_text_res = R.string.blacklist_cancel))
                unsubscribe.listener = blacklistItemCallback
                val footer = BlacklistFeedBannerFooterListItem(6, item.id)
                footer.listener = blacklistFooterCallback
                items.addAll(arrayOf<OsnovaListItem>(entry, DividerListItem()))
                if (isPersonalBlog) {
                    items.addAll(arrayOf<OsnovaListItem>(author))
                }
                // For a non-personal blog the last item is already the full divider after the
                // entry row, so no divider is added. After the author row an inset divider is
                // inserted. For example, a personal blog with author 5 and subsite 7 gives entry,
                // divider, author, inset divider, subsite; author 5 with subsite 5 stops at the
                // author row.
                if (!isPersonalBlog || isPersonalBlog && !isAuthorAndSubsiteSame) {
                    if (items.last() !is DividerListItem) {
                        items.add(DividerListItem(marginStartRes = R.dimen.app_margin))
                    }
                    items.add(subsite)
                }
                // The unsubscribe row appears when the entry's subsite is subscribed or the
                // blacklist holds false for the subsite id. With neither, the row and its divider
                // are both omitted.
                if (isSubsiteSubscribed || subsiteNotSubscribingState == 2) {
                    items.addAll(arrayOf<OsnovaListItem>(
                            DividerListItem(marginStartRes = R.dimen.app_margin),
                            unsubscribe))
                }
                // Every banner ends with an inset divider, the report row, a full divider, the
                // footer and a background-colored space.
                items.addAll(arrayOf<OsnovaListItem>(
                        DividerListItem(marginStartRes = R.dimen.app_margin),
                        report, DividerListItem(), footer,
                        SpaceListItem(
                                SpaceListItem.Data(
                                colorRes = R.color.osnova_theme_skins_Background,
                                heightRes = R.dimen.vertical_space))
                ))
            }
            true -> {
                // Nothing to show
            }
            null -> {
                items.addAll(listOf(
                        EntryFeedHeaderListItem(item,
                                EntryTopView.EntryScreen.Timeline, listener = entryListener),
                        EntryFeedContentListItem(item,
                                EntryTopView.EntryScreen.Timeline, gson = gson,
                                listener = entryListener, auth = auth),
                        EntryFeedFooterListItem(item,
                                EntryTopView.EntryScreen.Timeline, entryListener)
                ))
            }
        }

        return items
    }

    override fun loadItems(data: EntryPojoMini, position: Int, isForward: Boolean,
                           isBackward: Boolean): List<OsnovaListItem> {
        val blacklist = blacklistLiveData.value
        // The blacklist is parsed again for each entry. With no LiveData value or null data,
        // buildItems gets null, so the entry gets its regular rows.
        val blackList = blacklist?.data?.let { gson.fromJson(it, BlackListInfo::class.java) }

        val list = mutableListOf<OsnovaListItem>()
        val subitems = buildItems(data, blackList)
        // An empty result, which is the hidden case, adds nothing, not even a timeout row.
        if (subitems.isNotEmpty()) {
            if (subitems.size == 1) {
                subitems.single().let { list.add(it) }
            } else {
                // A timeout row comes before the entry's rows only when timeouts are enabled, the
                // position is above 0, the page is nonzero and the page equals this entry's id.
                // For example, page 1234 with an entry of id 1234 at position 3 gets
                // TimeoutListItem first, while the same entry at position 0 does not.
                if (timeline.configuration.isTimeoutEnabled &&
                        position > 0 &&
                        currentPage != 0 &&
                        currentPage == data.id) {
                    list.add(TimeoutListItem())
                }
                list.addAll(subitems)
            }
        }
        return list
    }
}
