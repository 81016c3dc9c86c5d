/*
 * Shows a debug screen with a sample of each list item class named in itemClasses. On creation the
 * activity inflates its layout, finds the recycler view and fills an OsnovaListAdapter. Each class
 * is passed to OsnovaListItemExamples.buildWrappers, and the resulting wrappers are flattened in
 * class order. Each wrapper then expands to a title row, the sample item and a spacer. The layout
 * must be set before the recycler view is looked up, because the lookup searches the inflated view
 * tree.
 */
package ru.galnelio.osnova.debugScreens

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.galnelio.osnova.adapter.OsnovaListAdapter
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.view.listitem.ActionLikeListItem
import ru.galnelio.osnova.view.listitem.ActionTextListItem
import ru.galnelio.osnova.view.listitem.AuthorAboutListItem
import ru.galnelio.osnova.view.listitem.BannerOnboardingListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerItemListItem
import ru.galnelio.osnova.view.listitem.ChannelListItem
import ru.galnelio.osnova.view.listitem.ChatDateListItem
import ru.galnelio.osnova.view.listitem.ChatDividerNewContentListItem
import ru.galnelio.osnova.view.listitem.ChatMessageListItem
import ru.galnelio.osnova.view.listitem.ChatSystemMessageListItem
import ru.galnelio.osnova.view.listitem.CommentBottomViewTriggerListItem
import ru.galnelio.osnova.view.listitem.CommentHiddenListItem
import ru.galnelio.osnova.view.listitem.CommentListItem
import ru.galnelio.osnova.view.listitem.CommentProfileListItem
import ru.galnelio.osnova.view.listitem.CommentsAddListItem
import ru.galnelio.osnova.view.listitem.CommentsMoreListItem
import ru.galnelio.osnova.view.listitem.CommentsStartListItem
import ru.galnelio.osnova.view.listitem.CreatePostListItem
import ru.galnelio.osnova.view.listitem.DiscoveryHorizontalListListItem
import ru.galnelio.osnova.view.listitem.DiscoveryRecommendListItem
import ru.galnelio.osnova.view.listitem.DiscoverySectionHeaderListItem
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2ListItem
import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2SmallListItem
import ru.galnelio.osnova.view.listitem.DiscoveryTitleListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.DrawerCellListItem
import ru.galnelio.osnova.view.listitem.DrawerLoginListItem
import ru.galnelio.osnova.view.listitem.DrawerPostListItem
import ru.galnelio.osnova.view.listitem.DrawerSubsiteListItem
import ru.galnelio.osnova.view.listitem.DrawerUserListItem
import ru.galnelio.osnova.view.listitem.EndListItem
import ru.galnelio.osnova.view.listitem.EntryAudioListItem
import ru.galnelio.osnova.view.listitem.EntryBlockListItem
import ru.galnelio.osnova.view.listitem.EntryBottomListItem
import ru.galnelio.osnova.view.listitem.EntryCompleteListItem
import ru.galnelio.osnova.view.listitem.EntryFeedContentListItem
import ru.galnelio.osnova.view.listitem.EntryFeedFooterListItem
import ru.galnelio.osnova.view.listitem.EntryFeedHeaderListItem
import ru.galnelio.osnova.view.listitem.EntryFilledListItem
import ru.galnelio.osnova.view.listitem.EntryFlashListItem
import ru.galnelio.osnova.view.listitem.EntryMediaListItem
import ru.galnelio.osnova.view.listitem.EntryNewsFooterListItem
import ru.galnelio.osnova.view.listitem.EntryNewsItemListItem
import ru.galnelio.osnova.view.listitem.EntryQuizListItem
import ru.galnelio.osnova.view.listitem.EntryThanksListItem
import ru.galnelio.osnova.view.listitem.EntryTopListItem
import ru.galnelio.osnova.view.listitem.EntryViewsListItem
import ru.galnelio.osnova.view.listitem.ErrorRetryListItem
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.galnelio.osnova.view.listitem.EventsItemListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterTwoButtonsListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.galnelio.osnova.view.listitem.FeedSortingListItem
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.listitem.FilterListItem
import ru.galnelio.osnova.view.listitem.InfoTextListItem
import ru.galnelio.osnova.view.listitem.InfoTextLongListItem
import ru.galnelio.osnova.view.listitem.InfoTitleEditListItem
import ru.galnelio.osnova.view.listitem.InfoTitleListItem
import ru.galnelio.osnova.view.listitem.LoadingListItem
import ru.galnelio.osnova.view.listitem.MentionListItem
import ru.galnelio.osnova.view.listitem.MergeListItem
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.MockListItem
import ru.galnelio.osnova.view.listitem.MuteLinkListItem
import ru.galnelio.osnova.view.listitem.MuteListItem
import ru.galnelio.osnova.view.listitem.OfflineBannerListItem
import ru.galnelio.osnova.view.listitem.ProfileListItem
import ru.galnelio.osnova.view.listitem.ProfileNotificationListItem
import ru.galnelio.osnova.view.listitem.RateAppListItem
import ru.galnelio.osnova.view.listitem.RatingHeaderListItem
import ru.galnelio.osnova.view.listitem.RatingItemListItem
import ru.galnelio.osnova.view.listitem.RatingItemV2ListItem
import ru.galnelio.osnova.view.listitem.RepostListItem
import ru.galnelio.osnova.view.listitem.SectionMoreListItem
import ru.galnelio.osnova.view.listitem.SortingListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.SummaryListItem
import ru.galnelio.osnova.view.listitem.SummaryProfileListItem
import ru.galnelio.osnova.view.listitem.TextListItem
import ru.galnelio.osnova.view.listitem.TimeoutListItem
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.listitem.VoterListItem
import ru.galnelio.osnova.view.listitem.WebViewListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView
import ru.elbevik.app.torravo.R

/**
 * The activity keeps no saved state of its own; everything it shows is rebuilt from itemClasses
 * and examples each time onCreate runs.
 */
class OsnovaListItemDebugActivity : AppCompatActivity() {

    /**
     * Source of sample wrappers; one instance per activity, created with the activity before
     * onCreate and queried once per class in createExampleItems.
     */
    private val examples = OsnovaListItemExamples()
    /**
     * Assigned only in setupRecyclerView; reading it before onCreate has run throws
     * UninitializedPropertyAccessException, as with any lateinit property.
     */
    private lateinit var recyclerView: OsnovaRecyclerView

    // Each example is shown under a title with its description and followed by a spacer
    private fun buildListItems(list: List<OsnovaListItemWrapper>): List<OsnovaListItem> {
        // flatMap keeps wrapper order and turns N wrappers into 3N items, so for wrappers A and B
        // the adapter gets title A, item A, spacer, title B, item B, spacer; an empty input gives
        // an empty list.
        return list
            .flatMap {
                // The title row reuses InfoTitleListItem, which is also listed in itemClasses, so
                // that class appears once more as its own sample, as does SpaceListItem.
                listOf(
                    InfoTitleListItem(it.description),
                    it.item,
                    SpaceListItem(SpaceListItem.Data(colorRes = R.color.osnova_theme_skins_BgFillDefault))
                )
            }
    }

    /**
     * Builds the whole list eagerly on the calling thread, which is the main thread since it runs
     * from onCreate. Each class in itemClasses order yields its wrappers from buildWrappers, the
     * per-class collections are joined by flatten, and the result is expanded by buildListItems. A
     * class whose buildWrappers result is empty contributes no rows, not even a title.
     */
    private fun createExampleItems(): List<OsnovaListItem> {
        // Class order here decides screen order: with wrappers a1 and a2 for the first class and
        // b1 for the second, the flattened list is a1, a2, b1.
        return itemClasses
            .map { examples.buildWrappers(it) }
            .flatten()
            .let(::buildListItems)
    }

    private fun setupRecyclerView() {
        // A fresh adapter on each call; afterwards it is reachable only through
        // recyclerView.adapter.
        val adapter = OsnovaListAdapter()
        // Looks the view up by the platform id android.R.id.list, so the layout must contain an
        // OsnovaRecyclerView with that id. If none is found, !! throws NullPointerException and
        // onCreate fails. A view of another type with that id fails with a cast error instead.
        recyclerView = findViewById<OsnovaRecyclerView>(android.R.id.list)!!.apply {
            this.adapter = adapter
        }
        // Items are handed over after the adapter is attached, in a single setItems call with the
        // full list.
        adapter.setItems(createExampleItems())
    }

    /**
     * Nothing from savedInstanceState is restored; the example list is recreated from scratch on
     * every creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setupRecyclerView, because findViewById there searches the view
        // tree this call inflates; swapping the two makes the lookup return null.
        setContentView(R.layout.activity_osnova_list_item_debug)

        // Runs on each onCreate, so a recreated activity builds a new adapter and a new list of
        // items.
        setupRecyclerView()
    }

    /**
     * Shared by every instance of the activity and initialised once, when the companion is first
     * used.
     */
    companion object {
        /**
         * Each entry must be an OsnovaListItem subclass, which the Class<out OsnovaListItem> type
         * enforces. The order is the display order and is not sorted:
         * CommentBottomViewTriggerListItem, for example, comes after CommentsStartListItem.
         * EntryFeedHeaderListItem, EntryFeedContentListItem and EntryFeedFooterListItem are listed
         * twice. distinct() keeps only the first occurrence of each, so every class yields one
         * section, placed where it first appears.
         */
        private val itemClasses = listOf<Class<out OsnovaListItem>>(
            ActionLikeListItem::class.java,
            ActionTextListItem::class.java,
            AuthorAboutListItem::class.java,
            BannerOnboardingListItem::class.java,
            BlacklistFeedBannerFooterListItem::class.java,
            BlacklistFeedBannerItemListItem::class.java,
            ChannelListItem::class.java,
            ChatDateListItem::class.java,
            ChatDividerNewContentListItem::class.java,
            ChatMessageListItem::class.java,
            ChatSystemMessageListItem::class.java,
            CommentHiddenListItem::class.java,
            CommentListItem::class.java,
            CommentProfileListItem::class.java,
            CommentsAddListItem::class.java,
            CommentsMoreListItem::class.java,
            CommentsStartListItem::class.java,
            CommentBottomViewTriggerListItem::class.java,
            CreatePostListItem::class.java,
            DiscoveryHorizontalListListItem::class.java,
            DiscoveryRecommendListItem::class.java,
            DiscoverySectionHeaderListItem::class.java,
            DiscoverySubsiteV2ListItem::class.java,
            DiscoverySubsiteV2SmallListItem::class.java,
            DiscoveryTitleListItem::class.java,
            DividerListItem::class.java,
            DrawerCellListItem::class.java,
            DrawerLoginListItem::class.java,
            DrawerPostListItem::class.java,
            DrawerSubsiteListItem::class.java,
            DrawerUserListItem::class.java,
            EndListItem::class.java,
            EntryAudioListItem::class.java,
            EntryBlockListItem::class.java,
            EntryBottomListItem::class.java,
            EntryCompleteListItem::class.java,
            EntryFeedContentListItem::class.java,
            EntryFeedFooterListItem::class.java,
            EntryFeedHeaderListItem::class.java,
            EntryFilledListItem::class.java,
            EntryFlashListItem::class.java,
            EntryFeedHeaderListItem::class.java,
            EntryFeedContentListItem::class.java,
            EntryFeedFooterListItem::class.java,
            EntryMediaListItem::class.java,
            EntryNewsFooterListItem::class.java,
            EntryNewsItemListItem::class.java,
            EntryQuizListItem::class.java,
            EntryThanksListItem::class.java,
            EntryTopListItem::class.java,
            EntryViewsListItem::class.java,
            ErrorRetryListItem::class.java,
            EventListItem::class.java,
            EventsItemListItem::class.java,
            FeedBannerFooterListItem::class.java,
            FeedBannerFooterTwoButtonsListItem::class.java,
            FeedBannerHeaderListItem::class.java,
            FeedSortingListItem::class.java,
            FileListItem::class.java,
            FilterListItem::class.java,
            InfoTextListItem::class.java,
            InfoTextLongListItem::class.java,
            InfoTitleEditListItem::class.java,
            InfoTitleListItem::class.java,
            LoadingListItem::class.java,
            MentionListItem::class.java,
            MergeListItem::class.java,
            MessageListItem::class.java,
            MockListItem::class.java,
            MuteLinkListItem::class.java,
            MuteListItem::class.java,
            OfflineBannerListItem::class.java,
            ProfileListItem::class.java,
            ProfileNotificationListItem::class.java,
            RateAppListItem::class.java,
            RatingHeaderListItem::class.java,
            RatingItemListItem::class.java,
            RatingItemV2ListItem::class.java,
            RepostListItem::class.java,
            SectionMoreListItem::class.java,
            SortingListItem::class.java,
            SpaceListItem::class.java,
            SummaryListItem::class.java,
            SummaryProfileListItem::class.java,
            TextListItem::class.java,
            TimeoutListItem::class.java,
            VacanciesItemListItem::class.java,
            VacancyListItem::class.java,
            ViewsPromoListItem::class.java,
            VoterListItem::class.java,
            WebViewListItem::class.java,
            WidgetListItem::class.java
        ).distinct()
    }
}
