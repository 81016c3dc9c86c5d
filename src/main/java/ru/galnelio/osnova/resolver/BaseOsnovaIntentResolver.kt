/*
 * Maps incoming web and custom-scheme links to intents for AppLinksActivity by checking the URI
 * against a list of regex RedirectRules that this class hands to the Slinger IntentResolver base
 * class. The patterns are built from the configured host and scheme. Each rule pairs one pattern
 * with an intent from AppLinksActivity.createIntent, or from createIntentWithSorting with a
 * TimelineSorting for feed links, and passes that same pattern along with a Link kind. The rule
 * list is built once, during construction, after every pattern field is set, and getRules returns
 * it. resolveIntentToSling first URL-decodes the incoming URI. It then lets the base class resolve
 * the URI when a rule can handle it, and otherwise sends the decoded URI straight to
 * AppLinksActivity.
 */
package ru.galnelio.osnova.resolver

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import java.net.URLDecoder
import pl.allegro.android.slinger.resolver.IntentResolver
import pl.allegro.android.slinger.resolver.RedirectRule
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.util.deeplinks.Link
import ru.galnelio.osnova.view.activity.AppLinksActivity

@Keep
open class BaseOsnovaIntentResolver(activity: Activity, private val osnovaConfiguration: OsnovaConfiguration) : IntentResolver(activity, osnovaConfiguration) {
    companion object {
        /**
         * anyChars is spliced in two ways. After a backslash, as "\\" + anyChars, it yields the
         * regex \?.*, a literal question mark followed by any query. Spliced bare, as in the
         * users/me and user patterns, its ? makes the token before it optional and .* accepts any
         * remainder.
         */
        private const val anyChars = "?.*"
        fun buildTagPattern(appConfiguration: OsnovaConfiguration): String {
            return "https?://" + appConfiguration.host + "/tag/([а-яА-Яa-zA-Z0-9_]+)(/|/[a-z]+|#[a-z0-9]+)?(?:\\" + anyChars + ")?$"
        }
    }

    /**
     * The rule intents are built from this value during construction, so assigning it later does
     * not change the intents already held in rules.
     */
    protected var activity = activity
    /**
     * Read once at construction and embedded verbatim in every https? pattern below, so the
     * configuration must hold its host before this resolver is created.
     */
    private val host = osnovaConfiguration.host
    /**
     * Shared tail of the comment patterns, spliced in through the $commentId template. The comment
     * id digits become a capture group, followed by nothing, an & parameter list or a ? query, and
     * then end of input. Example: ?comment=678&from=x leaves 678 in this group.
     */
    private val commentId = "(\\d+)(|\\&.*|\\" + anyChars + ")?$"
    private val PATTERN_DEEP_LINK_OSNOVA_SUBSITE_UNSPECIFIED = "osnova://subsite-unspecified/((\\d+))$"
    private val PATTERN_DEEP_LINK_OSNOVA_SUBSITE = "osnova://subsite/((\\d+))$"
    private val PATTERN_DEEP_LINK_OSNOVA_USER = "osnova://user/((\\d+))$"
    private val PATTERN_DEEP_LINK_OSNOVA_ENTRY = "osnova://entry/((\\d+))$"
    private val PATTERN_DEEP_LINK_OSNOVA_NOTIFICATIONS = "osnova://notifications$"
    private val PATTERN_DEEP_LINK_OSNOVA_DISCOVER = "osnova://discover$"
    /**
     * Unlike the patterns that end in (\?.*|/)?$, bare path patterns such as this one have neither
     * an end anchor nor a query group.
     */
    private val PATTERN_DOWNLOADAPP = "https?://" + host + "/downloadapp"
    private val PATTERN_EDITORIAL = "https?://" + host + "/editorial"
    private val PATTERN_RECENT = "https?://" + host + "/recent"
    private val PATTERN_TOP_DAY = "https?://" + host + "/top/day"
    private val PATTERN_TOP_WEEK = "https?://" + host + "/top/week"
    private val PATTERN_TOP_MONTH = "https?://" + host + "/top/month"
    private val PATTERN_TOP_YEAR = "https?://" + host + "/top/year"
    private val PATTERN_TOP_ALL = "https?://" + host + "/top/all"
    /**
     * PATTERN_ALL_HOTNESS is a prefix of the /all/... patterns below. In the rule list,
     * redirectRuleForAllNew is placed before it and the /all/top/... rules follow it.
     */
    private val PATTERN_ALL_HOTNESS = "https?://" + host + "/all"
    private val PATTERN_ALL_NEW = "https?://" + host + "/all/new"
    private val PATTERN_ALL_TOP_DAY = "https?://" + host + "/all/top/day"
    private val PATTERN_ALL_TOP_WEEK = "https?://" + host + "/all/top/week"
    private val PATTERN_ALL_TOP_MONTH = "https?://" + host + "/all/top/month"
    private val PATTERN_ALL_TOP_YEAR = "https?://" + host + "/all/top/year"
    private val PATTERN_ALL_TOP_All = "https?://" + host + "/all/top/all(\\" + anyChars + "|/)?$"
    private val PATTERN_POPULAR = "https?://" + host + "/popular(\\" + anyChars + "|/)?$"
    private val PATTERN_POPULAR_DAY = "https?://" + host + "/popular/day(\\" + anyChars + "|/)?$"
    private val PATTERN_POPULAR_WEEK = "https?://" + host + "/popular/week(\\" + anyChars + "|/)?$"
    private val PATTERN_POPULAR_MONTH = "https?://" + host + "/popular/month(\\" + anyChars + "|/)?$"
    private val PATTERN_POPULAR_YEAR = "https?://" + host + "/popular/year(\\" + anyChars + "|/)?$"
    private val PATTERN_POPULAR_ALL = "https?://" + host + "/popular/all(\\" + anyChars + "|/)?$"
    private val PATTERN_MY = "https?://" + host + "/my(\\" + anyChars + "|/)?$"
    private val PATTERN_MY_NEW = "https?://" + host + "/my/new(\\" + anyChars + "|/)?$"
    private val PATTERN_NEW = "https?://" + host + "/new(\\" + anyChars + "|/)?$"
    /**
     * The segment from-10 is literal, hyphen included. Its rule maps to the same NEW_MINUS10
     * sorting as /new, /recent and /all/new.
     */
    private val PATTERN_NEW_FROM_MINUS_10 = "https?://" + host + "/new/from-10(\\" + anyChars + "|/)?$"
    private val PATTERN_NEW_FROM5 = "https?://" + host + "/new/from5(\\" + anyChars + "|/)?$"
    private val PATTERN_NEW_FROM10 = "https?://" + host + "/new/from10(\\" + anyChars + "|/)?$"
    private val PATTERN_NEW_ALL = "https?://" + host + "/new/all(\\" + anyChars + "|/)?$"
    private val PATTERN_PLUS = "https?://" + host + "/plus"
    private val PATTERN_RATING = "https?://" + host + "/rating"
    private val PATTERN_RATING_3MONTH = "https?://" + host + "/rating/3month"
    private val PATTERN_RATING_ALL = "https?://" + host + "/rating/all"
    private val PATTERN_SUBS = "https?://" + host + "/subs"
    private val PATTERN_SETTINGS = "https?://" + host + "/u/me/settings"
    private val PATTERN_VACANCIES = "https?://" + host + "/job"
    private val PATTERN_EVENTS = "https?://" + host + "/events"
    private val PATTERN_UPDATES = "https?://" + host + "/u/me/updates"
    val PATTERN_USER_BLOG_ENTRY_COMMENT = "^https?://" + host + "/u/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?\\?comment=$commentId"
    val PATTERN_ENTRY_COMMENT = "https?://" + host + "/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comment=(\\d+)(\\#.*|/)?$"
    val PATTERN_ENTRY_COMMENT_V2 = "^https?://" + host + "/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?\\?comment=$commentId"
    val PATTERN_ENTRY_COMMENT_V3 = "^https?://" + host + "/(.+?)\\?comment=$commentId"
    val PATTERN_S_ENTRY_COMMENT_V2 = "^https?://" + host + "/(?:u\\/|s\\/)[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?\\?comment=$commentId"
    /**
     * ?comments (plural) targets an entry's comment list. Only #..., a slash or &... may follow it
     * here, so ?comments?x is not accepted, while the V2 forms accept it through \?.*.
     */
    val PATTERN_ENTRY_COMMENTS = "https?://" + host + "/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\#.*|/|&.*)?$"
    val PATTERN_ENTRY_COMMENTS_V2 = "https?://" + host + "/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\" + anyChars + "|/|&.*)?$"
    val PATTERN_S_ENTRY_COMMENTS_V2 = "https?://" + host + "/(?:u\\/|s\\/)[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\" + anyChars + "|/|&.*)?$"
    val PATTERN_USER_BLOG_ENTRY = "^https?://" + host + "/(?:u\\/|s\\/)[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?(\\#.*|\\" + anyChars + "|\\/)?$"
    private val PATTERN_SUBSITE_SHORT = "https?://" + host + "/(?:u\\/|s\\/)(\\d+)(\\" + anyChars + "|/)?$"
    private val PATTERN_USER_ME = "https?://" + host + "/users/me/" + anyChars
    private val PATTERN_USER_ME_V2 = "https?://" + host + "/u/me/" + anyChars
    private val PATTERN_USER = "https?://" + host + "/users/(\\d+)(#.*|\\" + anyChars + "|/|/entries|/entries/popular|/entries/new|/comments|/comments/popular|/comments/new|/favorites|/favorites/entries|/favorites/vacancies|/favorites/events|/favorites/comments|/votes|/votes/entries/all|/votes/entries/positive|/votes/entries/negative|/drafts|/updates|/donates|/stats|/details|/details/all|/details/subscribers|/details/subscriptions|/details/contacts|/about|/subscribers|)$anyChars"
    private val PATTERN_USER_V2 = "https?://" + host + "/(?:u\\/|s\\/)(\\d+)(?:-[a-zA-Z0-9-]+)?(#.*|\\" + anyChars + "|/|/entries|/entries/popular|/entries/new|/comments|/comments/popular|/comments/new|/favorites|/favorites/entries|/favorites/vacancies|/favorites/events|/favorites/comments|/votes|/votes/entries/all|/votes/entries/positive|/votes/entries/negative|/drafts|/updates|/donates|/stats|/details|/details/all|/details/subscribers|/details/subscriptions|/details/contacts|/about|/subscribers|)$anyChars"
    val PATTERN_ENTRY_SHORT = "https?://" + host + "/(?:s/[a-zA-Z0-9-]+/)?((\\d+))(\\" + anyChars + "|/)?$"
    val PATTERN_ENTRY_SHORT_AMP = "https?://" + host + "/amp/((\\d+))([?#].*|/)?$"
    val PATTERN_ENTRY = "https?://" + host + "/(?:s/[a-zA-Z0-9-]+/)?(\\d+)-[a-zA-Z0-9-]+(\\" + anyChars + "|/)?$"
    val PATTERN_ENTRY_V2 = "^https?://" + host + "/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?(\\#.*|\\" + anyChars + "|\\/)?$"
    val PATTERN_S_ENTRY_V2 = "^https?://" + host + "/(?:u\\/|s\\/)[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?(\\#.*|\\" + anyChars + "|\\/)?$"
    private val PATTERN_MESSENGER = "https?://" + host + "/m(\\" + anyChars + "|/)?$"
    private val PATTERN_MESSENGER_CHAT_ID = "https?://" + host + "/m/(\\d+)(\\" + anyChars + "|/)?$"
    private val PATTERN_MESSENGER_CHANNEL_ID = "https?://" + host + "/m/([a-z0-9]+)(\\?.*|/|#.*)?$"
    /**
     * Same shape as buildTagPattern but under /category/. Both rules map to Link.SEARCH_HASHTAG.
     */
    private val PATTERN_SEARCH_HASHTAG = "https?://" + host + "/category/([а-яА-Яa-zA-Z0-9_]+)(/|/[a-z]+|#[a-z0-9]+)?(?:\\" + anyChars + ")?$"
    /**
     * Property initializers run top to bottom, and the rule getters read the pattern fields, so
     * this must stay below every pattern. Placed above them, it would build rules from fields not
     * yet set. createRules can be used here even though it is declared below, because it is a
     * getter with no backing field.
     */
    private val rules = createRules

    /**
     * Builds a fresh list and fresh rules on every access, and getRules hands this order to the
     * base resolver. Several patterns overlap, so position decides which one is reached first. The
     * specific comment rules precede V3, the /u/ and /s/ subsite and user rules precede the
     * generic entry rules, and numeric messenger chats precede channels.
     */
    private val createRules: ArrayList<RedirectRule>
        get() = arrayListOf(
            redirectRuleForOsnovaSubsiteUnspecified,
            redirectRuleForOsnovaSubsite,
            redirectRuleForOsnovaUser,
            redirectRuleForOsnovaEntry,
            redirectRuleForInAppAction,
            redirectRuleForOsnovaNotifications,
            redirectRuleForOsnovaDiscover,
            redirectRuleForDownloadApp,
            redirectRuleForEditorial,
            redirectRuleForNew,
            redirectRuleForNewFromMinus10,
            redirectRuleForNewFrom5,
            redirectRuleForNewFrom10,
            redirectRuleForNewAll,
            redirectRuleForPopular,
            redirectRuleForPopularDay,
            redirectRuleForPopularWeek,
            redirectRuleForPopularMonth,
            redirectRuleForPopularYear,
            redirectRuleForPopularAll,
            redirectRuleForMy,
            redirectRuleForMyNew,
            redirectRuleForRecent,
            redirectRuleForTopDay,
            redirectRuleForTopWeek,
            redirectRuleForTopMonth,
            redirectRuleForTopYear,
            redirectRuleForTopAll,
            redirectRuleForAllNew,
            redirectRuleForAllHotness,
            redirectRuleForAllTopDay,
            redirectRuleForAllTopWeek,
            redirectRuleForAllTopMonth,
            redirectRuleForAllTopYear,
            redirectRuleForAllTopAll,
            redirectRuleForPlus,
            redirectRuleForRating,
            redirectRuleForRating3month,
            redirectRuleForRatingAll,
            redirectRuleForSubs,
            redirectRuleForSettings,
            redirectRuleForVacancies,
            redirectRuleForEvents,
            redirectRuleForUpdates,
            redirectRuleForUserBlogEntryComment,
            redirectRuleForEntryComment,
            redirectRuleForSEntryCommentV2,
            redirectRuleForEntryCommentV2,
            redirectRuleForEntryCommentV3,
            redirectRuleForEntryComments,
            redirectRuleForSEntryCommentsV2,
            redirectRuleForEntryCommentsV2,
            redirectRuleForUserBlogEntry,
            redirectRuleForSubsiteShort,
            redirectRuleForUsersMe,
            redirectRuleForUsersMeV2,
            redirectRuleForUsers,
            redirectRuleForUsersV2,

            redirectRuleForMessenger,
            redirectRuleForMessengerChat,
            redirectRuleForMessengerChannel,
            redirectRuleForAppLinksEntry,

            redirectRuleForEntryShort,
            redirectRuleForEntryShortAmp,
            redirectRuleForEntry,
            redirectRuleForSEntryV2,
            redirectRuleForEntryV2,

            redirectRuleForAppLinksProfile,
            redirectRuleForAppLinksProfileMe,
            redirectRuleForSearchHashtag,
            redirectRuleForSearchHashtagV2
        )

    /**
     * Each rule getter passes one pattern string both to the intent factory and to pattern(),
     * which keeps the intent and the rule tied to the same regex. Bare /all opens the home feed
     * with POPULAR_ALL, the same sorting as /top/all, /all/top/all and /popular/all.
     */
    private val redirectRuleForAllHotness: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_HOTNESS, TimelineSorting.POPULAR_ALL)).pattern(PATTERN_ALL_HOTNESS).build()

    private val redirectRuleForAllNew: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_NEW, TimelineSorting.NEW_MINUS10)).pattern(PATTERN_ALL_NEW).build()

    private val redirectRuleForAllTopAll: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_TOP_All, TimelineSorting.POPULAR_ALL)).pattern(PATTERN_ALL_TOP_All).build()

    private val redirectRuleForAllTopDay: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_TOP_DAY, TimelineSorting.POPULAR_DAY)).pattern(PATTERN_ALL_TOP_DAY).build()

    private val redirectRuleForAllTopMonth: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_TOP_MONTH, TimelineSorting.POPULAR_MONTH)).pattern(PATTERN_ALL_TOP_MONTH).build()

    private val redirectRuleForAllTopWeek: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_TOP_WEEK, TimelineSorting.POPULAR_WEEK)).pattern(PATTERN_ALL_TOP_WEEK).build()

    private val redirectRuleForAllTopYear: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_ALL_TOP_YEAR, TimelineSorting.POPULAR_YEAR)).pattern(PATTERN_ALL_TOP_YEAR).build()

    private val redirectRuleForAppLinksEntry: RedirectRule
        get() {
            val pattern = osnovaConfiguration.scheme + ":///((\\d+))$"
            return RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, pattern)).pattern(pattern).build()
        }

    private val redirectRuleForAppLinksProfile: RedirectRule
        get() {
            val pattern = osnovaConfiguration.scheme + "://profile/((\\d+))$"
            return RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ID, pattern)).pattern(pattern).build()
        }

    private val redirectRuleForAppLinksProfileMe: RedirectRule
        get() {
            val pattern = osnovaConfiguration.scheme + "://profile$"
            return RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ME, pattern)).pattern(pattern).build()
        }

    /**
     * Returns the list built once at construction, not a fresh createRules list.
     */
    override fun getRules(): Iterable<RedirectRule> {
        return rules
    }

    override fun resolveIntentToSling(uri: Uri): Intent {
        var originatingUri = uri
        // A URI that cannot be decoded is resolved as it came in
        try {
            // URLDecoder.decode turns %XX escapes into characters and + into spaces across the
            // whole URI string. Percent-encoded Cyrillic tags can then meet the letter classes in
            // the tag patterns. An encoded %3F becomes a real ?, which the query groups treat as
            // the start of a query.
            originatingUri = Uri.parse(URLDecoder.decode(uri.toString(), "UTF-8"))
        } catch (e: Exception) {
        }
        // canUriBeHandledByRedirectRules comes from the base class. Base resolution is used only
        // when it accepts the decoded URI.
        return if (canUriBeHandledByRedirectRules(originatingUri)) {
            super.resolveIntentToSling(originatingUri)
        } else {
            // Fallback for links that no rule handles. The intent is built without createIntent,
            // so it carries only the AppLinksActivity component and the decoded URI as data.
            Intent(activity, AppLinksActivity::class.java).setData(originatingUri)
        }
    }

    /**
     * Opens the home feed with no sorting argument, as /editorial does.
     */
    private val redirectRuleForDownloadApp: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.HOME, PATTERN_DOWNLOADAPP)).pattern(PATTERN_DOWNLOADAPP).build()

    private val redirectRuleForEditorial: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.HOME, PATTERN_EDITORIAL)).pattern(PATTERN_EDITORIAL).build()

    private val redirectRuleForEntry: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, PATTERN_ENTRY)).pattern(PATTERN_ENTRY).build()

    private val redirectRuleForEntryComment: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENT_ID, PATTERN_ENTRY_COMMENT)).pattern(PATTERN_ENTRY_COMMENT).build()

    private val redirectRuleForEntryCommentV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENT_ID, PATTERN_ENTRY_COMMENT_V2)).pattern(PATTERN_ENTRY_COMMENT_V2).build()

    private val redirectRuleForEntryCommentV3: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENT_ID_V2, PATTERN_ENTRY_COMMENT_V3)).pattern(PATTERN_ENTRY_COMMENT_V3).build()

    private val redirectRuleForEntryComments: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENTS, PATTERN_ENTRY_COMMENTS)).pattern(PATTERN_ENTRY_COMMENTS).build()

    private val redirectRuleForEntryCommentsV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENTS, PATTERN_ENTRY_COMMENTS_V2)).pattern(PATTERN_ENTRY_COMMENTS_V2).build()

    private val redirectRuleForEntryShort: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, PATTERN_ENTRY_SHORT)).pattern(PATTERN_ENTRY_SHORT).build()

    private val redirectRuleForEntryShortAmp: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, PATTERN_ENTRY_SHORT_AMP)).pattern(PATTERN_ENTRY_SHORT_AMP).build()

    private val redirectRuleForEntryV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, PATTERN_ENTRY_V2)).pattern(PATTERN_ENTRY_V2).build()

    private val redirectRuleForEvents: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.EVENTS, PATTERN_EVENTS)).pattern(PATTERN_EVENTS).build()

    private val redirectRuleForInAppAction: RedirectRule
        get() {
            val pattern = osnovaConfiguration.scheme + "://inapp/action/(.*)$"
            return RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.IN_APP_ACTION, pattern)).pattern(pattern).build()
        }

    private val redirectRuleForMessenger: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.MESSENGER, PATTERN_MESSENGER)).pattern(PATTERN_MESSENGER).build()

    private val redirectRuleForMessengerChannel: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.MESSENGER_CHAT_ID, PATTERN_MESSENGER_CHANNEL_ID)).pattern(PATTERN_MESSENGER_CHANNEL_ID).build()

    private val redirectRuleForMessengerChat: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.MESSENGER_CHAT_ID, PATTERN_MESSENGER_CHAT_ID)).pattern(PATTERN_MESSENGER_CHAT_ID).build()

    private val redirectRuleForMy: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_MY, TimelineSorting.MY_HOTNESS)).pattern(PATTERN_MY).build()

    private val redirectRuleForMyNew: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_MY_NEW, TimelineSorting.MY_NEW)).pattern(PATTERN_MY_NEW).build()

    private val redirectRuleForNew: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_NEW, TimelineSorting.NEW_MINUS10)).pattern(PATTERN_NEW).build()

    private val redirectRuleForNewAll: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_NEW_ALL, TimelineSorting.NEW_ALL)).pattern(PATTERN_NEW_ALL).build()

    private val redirectRuleForNewFrom10: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_NEW_FROM10, TimelineSorting.NEW_10)).pattern(PATTERN_NEW_FROM10).build()

    private val redirectRuleForNewFrom5: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_NEW_FROM5, TimelineSorting.NEW_5)).pattern(PATTERN_NEW_FROM5).build()

    private val redirectRuleForNewFromMinus10: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_NEW_FROM_MINUS_10, TimelineSorting.NEW_MINUS10)).pattern(PATTERN_NEW_FROM_MINUS_10).build()

    private val redirectRuleForOsnovaDiscover: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.DISCOVER, PATTERN_DEEP_LINK_OSNOVA_DISCOVER)).pattern(PATTERN_DEEP_LINK_OSNOVA_DISCOVER).build()

    private val redirectRuleForOsnovaEntry: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, PATTERN_DEEP_LINK_OSNOVA_ENTRY)).pattern(PATTERN_DEEP_LINK_OSNOVA_ENTRY).build()

    private val redirectRuleForOsnovaNotifications: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.UPDATES, PATTERN_DEEP_LINK_OSNOVA_NOTIFICATIONS)).pattern(PATTERN_DEEP_LINK_OSNOVA_NOTIFICATIONS).build()

    private val redirectRuleForOsnovaSubsite: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SUBSITE_ID, PATTERN_DEEP_LINK_OSNOVA_SUBSITE)).pattern(PATTERN_DEEP_LINK_OSNOVA_SUBSITE).build()

    private val redirectRuleForOsnovaSubsiteUnspecified: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SUBSITE_UNSPECIFIED_ID, PATTERN_DEEP_LINK_OSNOVA_SUBSITE_UNSPECIFIED)).pattern(PATTERN_DEEP_LINK_OSNOVA_SUBSITE_UNSPECIFIED).build()

    private val redirectRuleForOsnovaUser: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ID, PATTERN_DEEP_LINK_OSNOVA_USER)).pattern(PATTERN_DEEP_LINK_OSNOVA_USER).build()

    private val redirectRuleForPlus: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.PLUS, PATTERN_PLUS)).pattern(PATTERN_PLUS).build()

    private val redirectRuleForPopular: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_POPULAR, TimelineSorting.POPULAR)).pattern(PATTERN_POPULAR).build()

    private val redirectRuleForPopularAll: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_POPULAR_ALL, TimelineSorting.POPULAR_ALL)).pattern(PATTERN_POPULAR_ALL).build()

    private val redirectRuleForPopularDay: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_POPULAR_DAY, TimelineSorting.POPULAR_DAY)).pattern(PATTERN_POPULAR_DAY).build()

    private val redirectRuleForPopularMonth: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_POPULAR_MONTH, TimelineSorting.POPULAR_MONTH)).pattern(PATTERN_POPULAR_MONTH).build()

    private val redirectRuleForPopularWeek: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_POPULAR_WEEK, TimelineSorting.POPULAR_WEEK)).pattern(PATTERN_POPULAR_WEEK).build()

    private val redirectRuleForPopularYear: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_POPULAR_YEAR, TimelineSorting.POPULAR_YEAR)).pattern(PATTERN_POPULAR_YEAR).build()

    private val redirectRuleForRating: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.RATING, PATTERN_RATING)).pattern(PATTERN_RATING).build()

    /**
     * All three rating paths yield Link.RATING and differ only in the pattern passed along.
     */
    private val redirectRuleForRating3month: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.RATING, PATTERN_RATING_3MONTH)).pattern(PATTERN_RATING_3MONTH).build()

    private val redirectRuleForRatingAll: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.RATING, PATTERN_RATING_ALL)).pattern(PATTERN_RATING_ALL).build()

    private val redirectRuleForRecent: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_RECENT, TimelineSorting.NEW_MINUS10)).pattern(PATTERN_RECENT).build()

    private val redirectRuleForSEntryCommentV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENT_ID, PATTERN_S_ENTRY_COMMENT_V2)).pattern(PATTERN_S_ENTRY_COMMENT_V2).build()

    private val redirectRuleForSEntryCommentsV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID_COMMENTS, PATTERN_S_ENTRY_COMMENTS_V2)).pattern(PATTERN_S_ENTRY_COMMENTS_V2).build()

    private val redirectRuleForSEntryV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.ENTRY_ID, PATTERN_S_ENTRY_V2)).pattern(PATTERN_S_ENTRY_V2).build()

    private val redirectRuleForSearchHashtag: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SEARCH_HASHTAG, PATTERN_SEARCH_HASHTAG)).pattern(PATTERN_SEARCH_HASHTAG).build()

    /**
     * buildTagPattern is called twice, once for the intent and once for the rule, and returns the
     * same string both times.
     */
    private val redirectRuleForSearchHashtagV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SEARCH_HASHTAG, buildTagPattern(osnovaConfiguration))).pattern(buildTagPattern(osnovaConfiguration)).build()

    private val redirectRuleForSettings: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SETTINGS, PATTERN_SETTINGS)).pattern(PATTERN_SETTINGS).build()

    private val redirectRuleForSubs: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SUBS, PATTERN_SUBS)).pattern(PATTERN_SUBS).build()

    private val redirectRuleForSubsiteShort: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.SUBSITE_ID, PATTERN_SUBSITE_SHORT)).pattern(PATTERN_SUBSITE_SHORT).build()

    private val redirectRuleForTopAll: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_TOP_ALL, TimelineSorting.POPULAR_ALL)).pattern(PATTERN_TOP_ALL).build()

    private val redirectRuleForTopDay: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_TOP_DAY, TimelineSorting.POPULAR_DAY)).pattern(PATTERN_TOP_DAY).build()

    private val redirectRuleForTopMonth: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_TOP_MONTH, TimelineSorting.POPULAR_MONTH)).pattern(PATTERN_TOP_MONTH).build()

    private val redirectRuleForTopWeek: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_TOP_WEEK, TimelineSorting.POPULAR_WEEK)).pattern(PATTERN_TOP_WEEK).build()

    private val redirectRuleForTopYear: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntentWithSorting(activity, Link.HOME, PATTERN_TOP_YEAR, TimelineSorting.POPULAR_YEAR)).pattern(PATTERN_TOP_YEAR).build()

    private val redirectRuleForUpdates: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.UPDATES, PATTERN_UPDATES)).pattern(PATTERN_UPDATES).build()

    private val redirectRuleForUserBlogEntry: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USER_BLOG_ENTRY_ID, PATTERN_USER_BLOG_ENTRY)).pattern(PATTERN_USER_BLOG_ENTRY).build()

    private val redirectRuleForUserBlogEntryComment: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USER_BLOG_ENTRY_ID_COMMENT_ID, PATTERN_USER_BLOG_ENTRY_COMMENT)).pattern(PATTERN_USER_BLOG_ENTRY_COMMENT).build()

    private val redirectRuleForUsers: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ID, PATTERN_USER)).pattern(PATTERN_USER).build()

    /**
     * USERS_ME for the /users/me form. redirectRuleForUsersMeV2 covers /u/me and comes right after
     * this rule, ahead of the numeric user rules.
     */
    private val redirectRuleForUsersMe: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ME, PATTERN_USER_ME)).pattern(PATTERN_USER_ME).build()

    private val redirectRuleForUsersMeV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ME, PATTERN_USER_ME_V2)).pattern(PATTERN_USER_ME_V2).build()

    private val redirectRuleForUsersV2: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.USERS_ID, PATTERN_USER_V2)).pattern(PATTERN_USER_V2).build()

    private val redirectRuleForVacancies: RedirectRule
        get() = RedirectRule.builder().intent(AppLinksActivity.createIntent(activity, Link.VACANCIES, PATTERN_VACANCIES)).pattern(PATTERN_VACANCIES).build()
}
