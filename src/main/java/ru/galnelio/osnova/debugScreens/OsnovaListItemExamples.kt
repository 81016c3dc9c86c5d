/*
 * Builds sample instances of the app's list item types for a debug screen, each paired with a
 * short text label, chosen by the class the caller asks for. The single entry point,
 * buildWrappers, checks the requested Class against a long chain of branches and returns a fresh
 * list of wrappers every time it is called, so random ids differ between calls. Types with two
 * boolean flags get one sample per pair in stateCombinations. MergeListItem and WidgetListItem get
 * their child items by calling buildWrappers again for ActionTextListItem. Types with no samples,
 * and any class not listed, give an empty list.
 */
package ru.galnelio.osnova.debugScreens

import android.graphics.Point
import java.util.Date
import java.util.UUID
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBSubsiteRepost
import ru.galnelio.osnova.db.entities.DBVoter
import ru.galnelio.osnova.db.pojo.SubsiteDrawerPojo
import ru.galnelio.osnova.models.SubsiteMentionModel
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
import ru.galnelio.osnova.view.listitem.VoterListItem
import ru.galnelio.osnova.view.listitem.WebViewListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem
import ru.elbevik.app.torravo.R

/**
 * Has no state of its own: each call to buildWrappers makes new items, and the companion holds
 * only the random-number helpers and the shared list of flag pairs.
 */
class OsnovaListItemExamples {

  /**
   * Shared by every instance, so all example builders use the same helpers and the same list of
   * flag pairs.
   */
  companion object {

    /**
     * Takes a random type-4 UUID and keeps only the low 32 bits of its least significant half, so
     * the result can be any Int, negative ones included; for example, low bits 0x00000001FFFFFFFF
     * become -1. Values are random, not counted up, so two calls can in rare cases return the same
     * number.
     */
    fun nextRandomId() = UUID.randomUUID().leastSignificantBits.toInt()

    /**
     * Works exactly like nextRandomId, taking the low 32 bits of a random UUID; the examples use
     * it for object, mention and voter ids, while nextRandomId is used for tags.
     */
    fun nextRandomInt() = UUID.randomUUID().leastSignificantBits.toInt()

    /**
     * All four pairs of two booleans in a fixed order: (false,false), (false,true), (true,false),
     * (true,true). Each caller destructures a pair into its own two flags, so the same list drives
     * several item types and always gives four samples in this order.
     */
    private val stateCombinations = listOf(
      Pair(false, false),
      Pair(false, true),
      Pair(true, false),
      Pair(true, true)
    )
  }

  /**
   * Picks the branch whose Class object equals listClass exactly, so a subclass of a listed type
   * finds no match and gets the empty list from else. T only ties listClass to OsnovaListItem;
   * nothing is checked at runtime beyond that equality. The branches are tried top to bottom and
   * the first match wins. Calls for MergeListItem and WidgetListItem come back here for
   * ActionTextListItem, and that branch does not recurse, so the recursion ends after one level.
   */
  fun <T : OsnovaListItem> buildWrappers(listClass: Class<T>): List<OsnovaListItemWrapper> =
    when {

      // A single sample with a fixed commentId of 1; the label is just the class name.
      listClass == ActionLikeListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = ActionLikeListItem(ActionLikeListItem.Data(commentId = 1))
        )
      )
      // Three samples: text only, icon only, and both together. Each leaves the other field to the
      // Data default. MergeListItem and WidgetListItem also take these three items as their
      // children.
      listClass == ActionTextListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} text",
          item = ActionTextListItem(ActionTextListItem.Data(text = "Example"))
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} icon",
          item = ActionTextListItem(ActionTextListItem.Data(iconRes = R.drawable.osnova_theme_send))
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} text + icon",
          item = ActionTextListItem(
            ActionTextListItem.Data(
              text = "Example text",
              iconRes = R.drawable.osnova_theme_send
            )
          )
        ),
      )
      // One sample for each value of isButtonHideEnabled, so both layouts of the banner can be
      // compared side by side.
      listClass == BannerOnboardingListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isButtonHideEnabled=true",
          item = BannerOnboardingListItem(isButtonHideEnabled = true)
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isButtonHideEnabled=false",
          item = BannerOnboardingListItem(isButtonHideEnabled = false)
        )
      )
      // Both tag and objectId come from the random helpers, so each call to buildWrappers gives an
      // item with new values.
      listClass == BlacklistFeedBannerFooterListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = BlacklistFeedBannerFooterListItem(
            tag = nextRandomId(),
            objectId = nextRandomInt()
          )
        )
      )
      // Two samples that differ only in state, 1 in the first and 2 in the second. The icon, the
      // name and the three string resources are the same in both. objectId is fixed at 0 and the
      // tag is random.
      listClass == BlacklistFeedBannerItemListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} with STATE_ACTION",
          item = BlacklistFeedBannerItemListItem(
            BlacklistFeedBannerItemListItem.Data(
              tag = nextRandomId(),
              objectId = 0,
              state = 1,
              actionIcon = R.drawable.osnova_theme_ic_blacklist_block,
              name = "Крыжовник Грыжев",
              actionTextRes = R.string.blacklist_author_ignore_add,
              resultTextRes = R.string.blacklist_author_ignore_added,
              resultButtonTextRes = R.string.blacklist_cancel
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} with STATE_RESULT and icon",
          item = BlacklistFeedBannerItemListItem(
            BlacklistFeedBannerItemListItem.Data(
              tag = nextRandomId(),
              objectId = 0,
              state = 2,
              actionIcon = R.drawable.osnova_theme_ic_blacklist_block,
              name = "Крыжовник Грыжев",
              actionTextRes = R.string.blacklist_author_ignore_add,
              resultTextRes = R.string.blacklist_author_ignore_added,
              resultButtonTextRes = R.string.blacklist_cancel
            )
          )
        )
      )
      // Date().time is the current time in epoch milliseconds when the list is built, so the date
      // shown follows the device clock.
      listClass == ChatDateListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = ChatDateListItem(Date().time)
        )
      )
      // Built from the same current-time timestamp as the chat date sample, taken when
      // buildWrappers runs.
      listClass == ChatDividerNewContentListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = ChatDividerNewContentListItem(Date().time)
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == CommentsAddListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = CommentsAddListItem()
        )
      )
      // Uses a block body so that one listener can be made first and handed to all six samples.
      listClass == CommentsStartListItem::class.java -> {
        // Both callbacks are empty, so taps on the samples do nothing; the one object is shared by
        // every CommentsStartListItem built below.
        val listener = object : CommentsStartListItem.Listener {
          override fun onPointSelected(point: Point) {}
          override fun onSubscribeChanged(isSubscribed: Boolean) {}
        }
        // Six samples. The first two show loading with 0 and with 10 comments, both unsubscribed.
        // The last four cover 0 and 10 comments, each unsubscribed and subscribed, with loading
        // off. No sample is both loading and subscribed.
        listOf(
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} 0 comments loading",
            item = CommentsStartListItem(
              CommentsStartListItem.Data(
                commentsCount = 0,
                subscribedToThreads = false,
                isLoading = true
              ),
              listener
            )
          ),
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} 10 comments loading",
            item = CommentsStartListItem(
              CommentsStartListItem.Data(
                commentsCount = 10,
                subscribedToThreads = false,
                isLoading = true
              ),
              listener
            )
          ),
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} 0 comments unsubscribed",
            item = CommentsStartListItem(
              CommentsStartListItem.Data(
                commentsCount = 0,
                subscribedToThreads = false,
                isLoading = false
              ),
              listener
            )
          ),
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} 0 comments subscribed",
            item = CommentsStartListItem(
              CommentsStartListItem.Data(
                commentsCount = 0,
                subscribedToThreads = true,
                isLoading = false
              ),
              listener
            )
          ),
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} 10 comments unsubscribed",
            item = CommentsStartListItem(
              CommentsStartListItem.Data(
                commentsCount = 10,
                subscribedToThreads = false,
                isLoading = false
              ),
              listener
            )
          ),
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} 10 comments subscribed",
            item = CommentsStartListItem(
              CommentsStartListItem.Data(
                commentsCount = 10,
                subscribedToThreads = true,
                isLoading = false
              ),
              listener
            )
          ),
        )
      }
      // Takes no arguments, so one plain sample covers it.
      listClass == CommentBottomViewTriggerListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = CommentBottomViewTriggerListItem()
        )
      )
      // An empty listOf gives the same empty result as the else branch, so the screen shows no
      // samples for this type.
      listClass == CreatePostListItem::class.java -> listOf(
        // no examples
      )
      // Nests three InfoTitleListItem children labelled ITEM 1 to ITEM 3 inside one horizontal
      // list, with sectionId fixed at 0.
      listClass == DiscoveryHorizontalListListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} with 3 items",
          item = DiscoveryHorizontalListListItem(
            sectionId = 0,
            items = listOf(
              InfoTitleListItem("ITEM 1"),
              InfoTitleListItem("ITEM 2"),
              InfoTitleListItem("ITEM 3")
            )
          )
        )
      )
      // A single header built from a string resource id and nothing else.
      listClass == DiscoverySectionHeaderListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = listClass.simpleName,
          item = DiscoverySectionHeaderListItem(R.string.company_blogs)
        )
      )
      // Block body, so the shared listener can be made before the four samples are mapped.
      listClass == DiscoverySubsiteV2ListItem::class.java -> {
        // Overrides nothing, which in Kotlin compiles only if every member of
        // DiscoverySubsiteV2ListItem.Listener has a default body; the samples therefore react with
        // those defaults.
        val listener = object : DiscoverySubsiteV2ListItem.Listener {}
        // Maps indices 0 to 3 of stateCombinations, giving four samples in the order of the pairs.
        stateCombinations.indices.map {
          // The first flag of a pair becomes isSubscribed and the second becomes
          // isSubscribeButtonEnabled; for index 1 that is isSubscribed=false with the button
          // shown.
          val (isSubscribed, isSubscribeButtonEnabled) = stateCombinations[it]
          // The tag is the text "tag " plus a random Int, for example "tag -1", so it changes on
          // every call. The button flag goes into subscribeButtonVisible and the label states both
          // values.
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} isSubscribed=$isSubscribed isSubscribeButtonEnabled=$isSubscribeButtonEnabled",
            item = DiscoverySubsiteV2ListItem(
              subsiteId = 0,
              tag = "tag ${nextRandomId()}",
              title = "Example Subsite",
              subscriberCount = 10,
              imagePath = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              subscribed = isSubscribed,
              subscribeButtonVisible = isSubscribeButtonEnabled,
              listener = listener
            )
          )
        }
      }
      // A single title built from a string resource id.
      listClass == DiscoveryTitleListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = DiscoveryTitleListItem(R.string.title_users)
        )
      )
      // A divider of height 1f with the same margin dimension on the start and end sides.
      listClass == DividerListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = DividerListItem(
            dividerHeight = 1f,
            marginStartRes = R.dimen.app_margin,
            marginEndRes = R.dimen.app_margin
          )
        )
      )
      // Two samples: one with no count, which leaves count to the Data default, and one with
      // count=10.
      listClass == DrawerCellListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = DrawerCellListItem(
            DrawerCellListItem.Data(icon = R.drawable.osnova_theme_send, title = R.string.title_subs)
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} with count=10",
          item = DrawerCellListItem(
            DrawerCellListItem.Data(
              icon = R.drawable.osnova_theme_send,
              title = R.string.title_subs,
              count = 10
            )
          )
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == DrawerLoginListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = DrawerLoginListItem()
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == DrawerPostListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = DrawerPostListItem()
        )
      )
      // Two samples that differ only in isFavorited; both use id 0, the same name and the same
      // avatar address.
      listClass == DrawerSubsiteListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isFavorited=false",
          item = DrawerSubsiteListItem(
            SubsiteDrawerPojo(
              id = 0,
              name = "Example Subsite",
              avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              isFavorited = false
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isFavorited=true",
          item = DrawerSubsiteListItem(
            SubsiteDrawerPojo(
              id = 0,
              name = "Example Subsite",
              avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              isFavorited = true
            )
          )
        )
      )
      // Passes three positional arguments: an avatar address, a name and the number 10.
      listClass == DrawerUserListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = DrawerUserListItem(
            "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
            "Example Subsite",
            10
          )
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == EndListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = EndListItem()
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == ErrorRetryListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = ErrorRetryListItem()
        )
      )
      // Two samples that differ in isChevronDown and in their tag strings, "rating" and "rating
      // 2". The title, text color and background resources are the same in both.
      listClass == FeedBannerFooterListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isChevronDown=false",
          item = FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
              tag = "rating",
              titleRes = R.string.timeline_widget_show_all,
              textColorRes = R.color.osnova_theme_skins_Icon,
              backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
              isChevronDown = false
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isChevronDown=true",
          item = FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
              tag = "rating 2",
              titleRes = R.string.timeline_widget_show_all,
              textColorRes = R.color.osnova_theme_skins_Icon,
              backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
              isChevronDown = true
            )
          )
        )
      )
      // Block body whose value is the list produced by mapping stateCombinations.
      listClass == FeedBannerFooterTwoButtonsListItem::class.java -> {
        // Gives four samples, one per pair, in the order of stateCombinations.
        stateCombinations.indices.map {
          // The first flag of a pair becomes isAllTextVisible and the second becomes
          // isMoreTextVisible; index 2, for example, gives all-text visible and more-text hidden.
          val (isAllTextVisible, isMoreTextVisible) = stateCombinations[it]
          // All four samples use the same text and color resources, so only the two visibility
          // flags change between them.
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} isAllTextVisible=$isAllTextVisible isMoreTextVisible=$isMoreTextVisible",
            item = FeedBannerFooterTwoButtonsListItem(
              FeedBannerFooterTwoButtonsListItem.Data(
                moreTextRes = R.string.timeline_widget_show_more,
                allTextRes = R.string.timeline_widget_events_all,
                textColorRes = R.color.osnova_theme_skins_TextPrimaryDefault,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetEventsBackground,
                isAllTextVisible = isAllTextVisible,
                isMoreTextVisible = isMoreTextVisible
              )
            )
          )
        }
      }
      // Two samples, with and without buttonTextRes; the second leaves that field to the Data
      // default.
      listClass == FeedBannerHeaderListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} with buttonTextRes",
          item = FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
              title = "Example text",
              buttonTextRes = R.string.timeline_widget_create,
              textColorRes = R.color.osnova_theme_skins_FeedBannerText,
              backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} without buttonTextRes",
          item = FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
              title = "Example text",
              textColorRes = R.color.osnova_theme_skins_FeedBannerText,
              backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight
            )
          )
        )
      )
      // Three primary and three secondary titles, with both current positions at 0.
      listClass == FeedSortingListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = FeedSortingListItem(
            currentPosition = 0,
            titles = arrayOf("first", "second", "third"),
            currentSecondaryPosition = 0,
            secondaryTitles = arrayOf("one", "two", "three"),
            listener = object : FeedSortingListItem.Listener {
              // Empty callback, so changing the selection in the sample does nothing.
              override fun onSelectionChanged(position: Int, secondaryPosition: Int) {}
            }
          )
        )
      )
      // One sample for each value of checked, with the same text in both.
      listClass == FilterListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} checked=false",
          item = FilterListItem(
            FilterListItem.Data(
              text = "Example text",
              checked = false
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} checked=true",
          item = FilterListItem(
            FilterListItem.Data(
              text = "Example text",
              checked = true
            )
          )
        )
      )
      // Five samples. Four use the constants DEFAULT, SOCIAL, EMAIL and PHONE, and the fifth
      // passes the literal 4. The icon comes from iconRes for DEFAULT and 4, from iconLink for
      // SOCIAL, and is left out for EMAIL and PHONE. Every sample gets its own random id.
      listClass == InfoTextListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_TEXT",
          item = InfoTextListItem(
            itemType = InfoTextListItem.DEFAULT,
            id = nextRandomInt(),
            iconRes = R.drawable.osnova_theme_send,
            text = "Example text",
            subtitle = "Example text subtitle",
            subSubtitle = "Example text subSubtitle"
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_WEB",
          item = InfoTextListItem(
            itemType = InfoTextListItem.SOCIAL,
            id = nextRandomInt(),
            iconLink = "https://site.example/",
            text = "Example text",
            subtitle = "Example text subtitle",
            subSubtitle = "Example text subSubtitle"
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_MAIL",
          item = InfoTextListItem(
            itemType = InfoTextListItem.EMAIL,
            id = nextRandomInt(),
            text = "Example text",
            subtitle = "Example text subtitle",
            subSubtitle = "Example text subSubtitle"
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_PHONE",
          item = InfoTextListItem(
            itemType = InfoTextListItem.PHONE,
            id = nextRandomInt(),
            text = "Example text",
            subtitle = "Example text subtitle",
            subSubtitle = "Example text subSubtitle"
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_SECTION",
          item = InfoTextListItem(
            itemType = 4,
            id = nextRandomInt(),
            iconRes = R.drawable.osnova_theme_send,
            text = "Example text",
            subtitle = "Example text subtitle",
            subSubtitle = "Example text subSubtitle"
          )
        )
      )
      // The section tag is a random Int turned into text, for example "-1", so it changes on every
      // call.
      listClass == InfoTitleEditListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = InfoTitleEditListItem(
            sectionTag = nextRandomId().toString(),
            text = "Example text"
          )
        )
      )
      // A single title with fixed text.
      listClass == InfoTitleListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = InfoTitleListItem("Example text")
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == LoadingListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = LoadingListItem()
        )
      )
      // Block body whose value is the list produced by mapping stateCombinations.
      listClass == MentionListItem::class.java -> {
        // Four samples, one per flag pair, in the order of stateCombinations.
        stateCombinations.indices.map {
          // The first flag of a pair becomes isMe and the second becomes isVerified; index 3 gives
          // both true.
          val (isMe, isVerified) = stateCombinations[it]
          // Each mention gets a new random id, with the same name and avatar address in all four.
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} isMe=$isMe isVerified=$isVerified",
            item = MentionListItem(
              mention = SubsiteMentionModel(
                id = nextRandomInt(),
                name = "Example Subsite",
                avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
                isMe = isMe,
                isVerified = isVerified
              )
            )
          )
        }
      }
      // Its children come from the ActionTextListItem examples, so changes to that branch change
      // what this sample contains.
      listClass == MergeListItem::class.java -> {
        // Calls buildWrappers again for ActionTextListItem and keeps only the items, dropping the
        // labels. This gives the three text, icon and text-plus-icon items, and that branch does
        // not recurse.
        val items = buildWrappers(ActionTextListItem::class.java).map { it.item }
        // Both samples take the same items list, so the two MergeListItem instances share the same
        // child objects. They differ only in isInHorizontalScroll: the default in the first, true
        // in the second.
        listOf(
          OsnovaListItemWrapper(
            description = "${listClass.simpleName}",
            item = MergeListItem(items)
          ),
          OsnovaListItemWrapper(
            description = "${listClass.simpleName} isInHorizontalScroll=true",
            item = MergeListItem(items, isInHorizontalScroll = true)
          )
        )
      }
      // Two samples, with and without titleRes; the second leaves the title to the Data default
      // and keeps the same text resource.
      listClass == MessageListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = MessageListItem(
            MessageListItem.Data(
              titleRes = R.string.message_nothing_found,
              textRes = R.string.message_nothing_found_info
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} without titleRes",
          item = MessageListItem(
            MessageListItem.Data(
              textRes = R.string.message_nothing_found_info
            )
          )
        )
      )
      // One sample for each of the Entry, Comment and CommentProfile mock types, each labelled
      // with its type name.
      listClass == MockListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} Entry",
          item = MockListItem(MockListItem.MockType.Entry)
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} Comment",
          item = MockListItem(MockListItem.MockType.Comment)
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} CommentProfile",
          item = MockListItem(MockListItem.MockType.CommentProfile)
        )
      )
      // A single item built from a string resource id.
      listClass == MuteLinkListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = MuteLinkListItem(R.string.title_user_add)
        )
      )
      // showMute is true in both samples. showRemove and isMuted change together, so a sample with
      // just one of them true is not built.
      listClass == MuteListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} showRemove=true isMuted=true",
          item = MuteListItem(
            showMute = true,
            showRemove = true,
            isMuted = true
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} showRemove=false isMuted=false",
          item = MuteListItem(
            showMute = true,
            showRemove = false,
            isMuted = false
          )
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == OfflineBannerListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = OfflineBannerListItem()
        )
      )
      // Two positional arguments: the literal text "categoryName" and a title string resource.
      listClass == RatingHeaderListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = RatingHeaderListItem(
            "categoryName",
            R.string.title_rating
          )
        )
      )
      // Two samples whose DBSubsiteRepost differ only in isMe (false, then true) and in their
      // random ids. inAppTagName is an empty string in both.
      listClass == RepostListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isReposted=false",
          item = RepostListItem(
            DBSubsiteRepost(
              id = nextRandomInt(),
              name = "Example Subsite",
              avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              isMe = false,
              inAppTagName = ""
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} isReposted=true",
          item = RepostListItem(
            DBSubsiteRepost(
              id = nextRandomInt(),
              name = "Example Subsite",
              avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              isMe = true,
              inAppTagName = ""
            )
          )
        )
      )
      // Three samples with type 0, 1 and 2, each with its own random section tag.
      listClass == SectionMoreListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_NONE",
          item = SectionMoreListItem(
            sectionTag = nextRandomId().toString(),
            type = 0
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_SHOW_ALL",
          item = SectionMoreListItem(
            sectionTag = nextRandomId().toString(),
            type = 1
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} TYPE_SHOW_MORE",
          item = SectionMoreListItem(
            sectionTag = nextRandomId().toString(),
            type = 2
          )
        )
      )
      // Three samples. The first two have the same three tab resources and selectedTab 0, and
      // differ only in selectedMore. The third passes null for tabMoreText with selectedTab 1 and
      // selectedMore true.
      listClass == SortingListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} selectedMore=true",
          item = SortingListItem(
            tab1Text = R.string.subsite_sort_hotness,
            tab2Text = R.string.subsite_sort_fresh,
            tabMoreText = R.string.subsite_sort_more,
            selectedTab = 0,
            selectedMore = true
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} tabMoreText=null selectedTab=0 selectedMore=false",
          item = SortingListItem(
            tab1Text = R.string.subsite_sort_hotness,
            tab2Text = R.string.subsite_sort_fresh,
            tabMoreText = R.string.subsite_sort_more,
            selectedTab = 0,
            selectedMore = false
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} tabMoreText=null selectedTab=1 selectedMore=true",
          item = SortingListItem(
            tab1Text = R.string.subsite_sort_hotness,
            tab2Text = R.string.subsite_sort_fresh,
            tabMoreText = null,
            selectedTab = 1,
            selectedMore = true
          )
        )
      )
      // A single space whose color comes from a theme color resource.
      listClass == SpaceListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = SpaceListItem(
            SpaceListItem.Data(colorRes = R.color.osnova_theme_skins_BgContentDefault)
          )
        )
      )
      // Two samples, one with a summary resource and one with summaryText set to null, both using
      // the same text resource.
      listClass == SummaryListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = SummaryListItem(
            SummaryListItem.Data(
              textRes = R.string.filter_employment_type,
              summaryText = R.string.filter_employment_type_any
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} summaryText=null",
          item = SummaryListItem(
            SummaryListItem.Data(
              textRes = R.string.filter_employment_type,
              summaryText = null
            )
          )
        )
      )
      // Built with an icon, a text resource and an empty summary string.
      listClass == SummaryProfileListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = SummaryProfileListItem(
            icon = R.drawable.osnova_theme_ic_service_events,
            textRes = R.string.events,
            summaryText = ""
          )
        )
      )
      // Two samples that pair different text and color resources, labelled 1 and 2.
      listClass == TextListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} 1",
          item = TextListItem(
            TextListItem.Data(
              textRes = R.string.action_exit,
              textColorRes = R.color.osnova_theme_skins_ButtonPrimaryNegative
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} 2",
          item = TextListItem(
            TextListItem.Data(
              textRes = R.string.filter_reset,
              textColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
            )
          )
        )
      )
      // Takes no arguments, so one plain sample covers it.
      listClass == TimeoutListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = TimeoutListItem()
        )
      )
      // Two voters with sign -1 and sign 1, each with a random voterId; no sample uses any other
      // sign value.
      listClass == VoterListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} sign=-1",
          item = VoterListItem(
            DBVoter(
              voterId = nextRandomInt(),
              name = "Example Subsite",
              avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              sign = -1
            )
          )
        ),
        OsnovaListItemWrapper(
          description = "${listClass.simpleName} sign=1",
          item = VoterListItem(
            DBVoter(
              voterId = nextRandomInt(),
              name = "Example Subsite",
              avatarUrl = "https://media.example/4aae3772-ae37-518c-784d-6984ba439ce5/-/scale_crop/108x108/-/format/webp/",
              sign = 1
            )
          )
        )
      )
      // widgetId is fixed at 0. The news children come from a separate call for
      // ActionTextListItem, so they are new instances and not shared with the MergeListItem
      // samples.
      listClass == WidgetListItem::class.java -> listOf(
        OsnovaListItemWrapper(
          description = "${listClass.simpleName}",
          item = WidgetListItem(
            widgetId = 0,
            news = buildWrappers(ActionTextListItem::class.java).map { it.item }
          )
        )
      )

      // From here on, each listed type returns an empty list, just like the else branch. To add
      // samples for one of them, replace its empty listOf with wrappers, as the branches above do.
      listClass == AuthorAboutListItem::class.java -> listOf(
        // no examples
      )
      listClass == ChannelListItem::class.java -> listOf(
        // no examples
      )
      listClass == ChatMessageListItem::class.java -> listOf(
        // no examples
      )
      listClass == ChatSystemMessageListItem::class.java -> listOf(
        // no examples
      )
      listClass == CommentHiddenListItem::class.java -> listOf(
        // no examples
      )
      listClass == CommentListItem::class.java -> listOf(
        // no examples
      )
      listClass == CommentProfileListItem::class.java -> listOf(
        // no examples
      )
      listClass == CommentsMoreListItem::class.java -> listOf(
        // no examples
      )
      listClass == DiscoveryRecommendListItem::class.java -> listOf(
        // no examples
      )
      listClass == DiscoverySubsiteV2SmallListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryAudioListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryBlockListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryBottomListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryCompleteListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFeedContentListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFeedFooterListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFeedHeaderListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFilledListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFlashListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFeedHeaderListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFeedContentListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryFeedFooterListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryMediaListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryNewsFooterListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryNewsItemListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryQuizListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryThanksListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryTopListItem::class.java -> listOf(
        // no examples
      )
      listClass == EntryViewsListItem::class.java -> listOf(
        // no examples
      )
      listClass == EventListItem::class.java -> listOf(
        // no examples
      )
      listClass == EventsItemListItem::class.java -> listOf(
        // no examples
      )
      listClass == FileListItem::class.java -> listOf(
        // no examples
      )
      listClass == InfoTextLongListItem::class.java -> listOf(
        // no examples
      )
      listClass == ProfileListItem::class.java -> listOf(
        // no examples
      )
      listClass == ProfileNotificationListItem::class.java -> listOf(
        // no examples
      )
      listClass == RateAppListItem::class.java -> listOf(
        // no examples
      )
      listClass == RatingItemListItem::class.java -> listOf(
        // no examples
      )
      listClass == RatingItemV2ListItem::class.java -> listOf(
        // no examples
      )
      listClass == VacanciesItemListItem::class.java -> listOf(
        // no examples
      )
      listClass == VacancyListItem::class.java -> listOf(
        // no examples
      )
      // This is the last listed type. Any other class, a subclass of a listed type included,
      // reaches else and also gets an empty list.
      listClass == WebViewListItem::class.java -> listOf(
        // no examples
      )
      else -> emptyList()
    }
}
