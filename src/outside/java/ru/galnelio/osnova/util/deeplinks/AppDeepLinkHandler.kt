/*
 * Maps deep-link paths to in-app navigation. Each Rule groups several Pattern regular expressions
 * with one suspend handle method, which reads the captured groups and calls a NavigationCallback.
 * The rules property hands the full list to the DeepLinkHandler contract. Each handler returns a
 * Boolean, and false covers cases such as missing or unparsable captured data, or a user state
 * that does not allow the link. Messenger links go through handleMessenger, which fetches the
 * channel on Dispatchers.IO, stores it and then switches to Dispatchers.Main before navigating,
 * while Auth supplies the current user id and subsite wherever a link depends on them.
 */
package ru.galnelio.osnova.util.deeplinks

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.GraphsDirections
import ru.galnelio.osnova.db.pojo.SubsiteEditorPojo
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.MessengerRepository
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.util.NetworkManager
import ru.elbevik.app.torravo.R

/**
 * api and messengerRepository are used only by handleMessenger, networkManager only by the offline
 * check in ruleMessenger, and auth by every handler that needs the signed-in user or subsite.
 */
class AppDeepLinkHandler @Inject constructor(
    val api: API,
    val networkManager: NetworkManager,
    val auth: Auth,
    val messengerRepository: MessengerRepository
) : DeepLinkHandler {

    companion object

    // Loads the channel and stores it, then opens it; without a channel the channel list is opened
    private suspend fun handleMessenger(
        channelKey: String,
        callback: NavigationCallback
    ): Boolean = withContext(Dispatchers.IO) {
        // Any Throwable from the request becomes null here, as does a missing result or channel,
        // so a failed load falls through to opening the channel list instead of propagating.
        val channel = try {
            api.getMethods().messengerChannel(channelKey).result?.channel
        } catch (e: Throwable) {
            null
        }
        if (channel != null) {
            // The channel is stored before its id is checked, so it is saved even when the id is
            // null or empty; in that case nothing is opened, yet true is still returned.
            messengerRepository.saveChannel(channel)
            val channelId = channel.id
            if (!channelId.isNullOrEmpty()) {
                // This block runs on Dispatchers.IO, so the context is switched to
                // Dispatchers.Main before the callback is called.
                withContext(Dispatchers.Main) {
                    callback.navigate(GraphsDirections.newMessengerChannel(channelId))
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                callback.openScreen(R.id.messengerChannels)
            }
        }
        // This is reached on every path that does not throw, so the method always returns true
        // when it completes normally.
        true
    }

    /**
     * Each rule property is a getter that builds a new anonymous Rule object, so every read of
     * this list creates fresh rule instances; the handlers keep no state between calls.
     */
    override val rules: List<DeepLinkHandler.Rule>
        get() = listOf(
            osnovaRule,
            ruleHome,
            writingRule,
            rulePlus,
            ruleRating,
            subsRule,
            ruleSettings,
            ruleUpdates,
            donatesRule,
            ruleServices,
            ruleBookmarks,
            ruleEntryComment,
            ruleEntryComments,
            ruleEntry,
            usersRule,
            ruleMessenger,
            ruleSearch
        )

    /**
     * Handles links in the app's own path form, such as subsite/42 or entry/7/comment/3, and
     * dispatches on which pattern matched.
     */
    val osnovaRule: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(
            OsnovaSubsiteUnspecified,
            OsnovaSubsite,
            OsnovaUser,
            OsnovaProfile,
            OsnovaProfileMe,
            OsnovaEntry,
            OsnovaEntryComment,
            OsnovaInAppAction,
            OsnovaNotifications,
            OsnovaSearch,
            OsnovaSearchHashtag,
            OsnovaMessenger
        ) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                when (pattern) {
                    OsnovaSubsiteUnspecified,
                    OsnovaSubsite,
                    OsnovaUser,
                    OsnovaProfile -> {
                        // If index 1 holds "42", subsite 42 opens. An id such as 99999999999
                        // exceeds Int, so toInt throws and the handler returns false; a missing
                        // index also ends in false.
                        return try {
                            val subsiteId = groups[1].toInt()
                            callback.navigate(GraphsDirections.newSubsite(subsiteId))
                            true
                        } catch (e: Exception) {
                            false
                        }
                    }
                    OsnovaProfileMe -> {
                        // profile/me resolves to the signed-in user; when Auth has no user id, the
                        // link is refused.
                        return auth.getUserId()?.let { userId ->
                            callback.navigate(GraphsDirections.newSubsite(userId))
                            true
                        } ?: false
                    }
                    OsnovaEntry,
                    OsnovaEntryComment -> {
                        return try {
                            val entryId = groups[1].toInt()
                            // The comment id is read only for OsnovaEntryComment and defaults to 0
                            // when index 2 is absent. The pattern accepts a leading minus, so a
                            // value such as -3 parses but fails the check below, and the entry
                            // opens without scrolling.
                            val commentId = if (pattern == OsnovaEntryComment) groups.getOrNull(2)?.toInt() ?: 0 else 0
                            callback.navigate(
                                if (commentId > 0) {
                                    // The action is passed as an enum ordinal, so reordering the
                                    // EntryModel.Action constants changes which action the
                                    // destination receives.
                                    GraphsDirections.newEntryScroll(
                                        entryKey = EntryKey(entryId, ""),
                                        local = false,
                                        action = EntryModel.Action.SCROLL_TO_COMMENT.ordinal,
                                        commentId = commentId
                                    )
                                } else {
                                    GraphsDirections.newEntryDefault(
                                        entryKey = EntryKey(entryId, ""),
                                        local = false
                                    )
                                }
                            )
                            true
                        } catch (e: Exception) {
                            false
                        }
                    }
                    OsnovaInAppAction -> {
                        // The text at index 0 is handed straight to openUrl; its form is not
                        // checked here.
                        callback.openUrl(groups[0])
                        return true
                    }
                    OsnovaNotifications -> {
                        // Calls setTabState for the notifications tab with true instead of pushing
                        // a destination.
                        callback.setTabState(R.id.notifications, true)
                        return true
                    }
                    OsnovaSearch -> {
                        val query = groups[1]
                        // An empty query refuses the link; a non-empty one opens search with the
                        // query as given.
                        if (!query.isNullOrEmpty()) {
                            callback.navigate(GraphsDirections.newSearch(R.string.search, query, 1))
                        } else {
                            return false
                        }
                        return true
                    }
                    OsnovaSearchHashtag -> {
                        return try {
                            var query = groups[1]
                            // A leading # is added only when missing: news becomes #news, while
                            // #news is kept as is.
                            if (!query.isNullOrEmpty() && !query.startsWith("#")) {
                                query = "#$query"
                            }
                            if (!query.isNullOrEmpty()) {
                                callback.navigate(GraphsDirections.newSearchHashtag(query))
                                true
                            } else false
                        } catch (e: Exception) {
                            false
                        }
                    }
                    OsnovaMessenger -> {
                        val subsite = auth.getSubsite()
                        // Requires a subsite that allows the messenger; the channel key is then
                        // read from index 1.
                        return if (subsite?.isAvailableForMessenger == true && groups.isNotEmpty()) {
                            handleMessenger(groups[1], callback)
                        } else false
                    }
                    else -> {
                        return false
                    }
                }
            }
        }

    /**
     * Collects the feed paths (new, top, all, popular and their periods), all of which share one
     * handler.
     */
    val ruleHome: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(
            DownloadApp,
            Editorial,
            New,
            NewFrom5,
            NewFrom10,
            NewAll,
            Recent,
            TopDay,
            TopWeek,
            TopMonth,
            TopYear,
            AllNew,
            AllTopDay,
            AllTopMonth,
            AllTopWeek,
            AllTopYear,
            AllTopAll,
            Popular,
            PopularTopDay,
            PopularTopMonth,
            PopularTopWeek,
            PopularTopYear,
            PopularTopAll
        ) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // Home links are accepted without any navigation
                return true
            }
        }

    val writingRule: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Writing) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // This works only for an authorized user. The editor is built from the current
                // subsite, falling back to id 0 and null name and avatar when Auth returns no
                // subsite.
                return if (auth.isAuthorized()) {
                    val subsite = auth.getSubsite()
                    val editor = SubsiteEditorPojo(
                        id = subsite?.id ?: 0,
                        name = subsite?.name,
                        avatarUrl = subsite?.avatarUrl
                    )
                    callback.navigate(GraphsDirections.newWriting(editor))
                    true
                } else false
            }
        }

    val rulePlus: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Plus) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                callback.openScreen(R.id.plus)
                return true
            }
        }

    val ruleRating: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Rating, Rating3Months, RatingAll) {
            // All three rating periods open the same rating tabs screen; the period in the link is
            // not passed on.
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                callback.openScreen(R.id.ratingTabs)
                return true
            }
        }

    val subsRule: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Subs) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // isCurrentUser is asked twice and the two flags take opposite values, so exactly
                // one of ignoreSubsites and ignoreServices is true. The list is stored under a tag
                // derived from the user id, with deleteOldDataOnRequest set to 1.
                return auth.getUserId()?.let { userId ->
                    callback.navigate(
                        GraphsDirections.newSubs(
                            userId = userId,
                            title = R.string.title_subs,
                            repoTag = RepoTags.subsTag(userId),
                            deleteOldDataOnRequest = 1,
                            ignoreSubsites = !auth.isCurrentUser(userId),
                            ignoreServices = auth.isCurrentUser(userId)
                        )
                    )
                    true
                } ?: false
            }
        }

    val ruleBookmarks: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Bookmarks, Votes) {
            // Bookmark and vote links both open the bookmarks screen, and any posts, comments,
            // positive or negative suffix is ignored.
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                callback.openScreen(R.id.bookmarks)
                return true
            }
        }

    val donatesRule: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(DonatesMe, DonatesUserId) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // DonatesMe uses the signed-in user's id, while DonatesUserId parses the id from
                // index 1. Either way the handler navigates to newSubsite, not to a separate
                // donation destination.
                return if (pattern == DonatesMe) {
                    auth.getUserId()?.let { userId ->
                        callback.navigate(GraphsDirections.newSubsite(userId))
                        true
                    } ?: false
                } else {
                    try {
                        val userId = groups[1].toInt()
                        callback.navigate(GraphsDirections.newSubsite(userId))
                        true
                    } catch (e: Exception) {
                        false
                    }
                }
            }
        }

    val ruleServices: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Jobs, Events) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // Only this rule's two patterns are listed; any other pattern returns false.
                return when (pattern) {
                    Jobs -> {
                        callback.openScreen(R.id.jobs)
                        true
                    }
                    Events -> {
                        callback.openScreen(R.id.events)
                        true
                    }
                    else -> false
                }
            }
        }

    val ruleSettings: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(
            Settings,
            SettingsMain,
            SettingsPlus,
            SettingsNotifications,
            SettingsBlocklist,
            SettingsNavigation
        ) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // Every settings sub-path, for me or for a numeric user, opens the same
                // preferences screen.
                callback.openScreen(R.id.preferences)
                return true
            }
        }

    val ruleUpdates: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Updates, Notifications) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                // Updates and notifications links both switch the notifications tab on, as the
                // in-app notifications path does.
                callback.setTabState(R.id.notifications, true)
                return true
            }
        }

    val ruleMessenger: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Messenger, MessengerChat, MessengerChannel) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                return try {
                    // A bare m link only turns the messenger tab on, while chat and channel links
                    // continue below. Messenger is an object, so the is check matches only that
                    // pattern.
                    if (pattern is Messenger) {
                        callback.setTabState(R.id.messengerChannels, true)
                        return true
                    }
                    // When offline, an error object is opened but the method carries on. If the
                    // request in handleMessenger then fails, its Throwable is caught there and the
                    // channel list opens as well.
                    if (!networkManager.isConnected()) {
                        callback.openObject(R.string.error_loading_data)
                    }
                    val subsite = auth.getSubsite()
                    // Same gate as the in-app messenger path: a subsite that allows the messenger
                    // and at least one captured group.
                    if (subsite == null || !subsite.isAvailableForMessenger || groups.isEmpty()) {
                        return false
                    }
                    // MessengerChat and MessengerChannel both pass index 1 as the channel key, so
                    // numeric and alphanumeric keys share one code path.
                    handleMessenger(groups[1], callback)
                } catch (e: Exception) {
                    false
                }
            }
        }

    val ruleEntry: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(
            EntryOsnova,
            EntryShort,
            EntryAmp,
            EntryV1,
            EntryV2,
            EntrySV2,
            EntryUserBlog
        ) {
            // Every pattern of this rule must put the entry id at index 1; the entry then opens
            // without scrolling, and a missing or non-numeric id gives false.
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                return try {
                    val entryId = groups[1].toInt()
                    callback.navigate(GraphsDirections.newEntryDefault(EntryKey(entryId, ""), false))
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

    val ruleEntryComment: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(
            EntryUserBlogComment,
            EntryCommentV1,
            EntryCommentV2,
            EntrySCommentV2,
            EntryCommentV3,
            EntryCommentV4
        ) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                return try {
                    val entryId = groups[1].toInt()
                    // Index 2 must hold a numeric comment id; if it is missing or not a number,
                    // the exception turns into false.
                    val commentId: Int = groups[2].toInt()
                    callback.navigate(
                        GraphsDirections.newEntryScroll(
                            entryKey = EntryKey(entryId, ""),
                            local = false,
                            action = EntryModel.Action.SCROLL_TO_COMMENT.ordinal,
                            commentId = commentId
                        )
                    )
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

    val ruleEntryComments: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(EntryCommentsV1, EntryCommentsV2, EntrySCommentsV2) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                return try {
                    val entryId = groups[1].toInt()
                    callback.navigate(
                        GraphsDirections.newEntryScroll(
                            entryKey = EntryKey(entryId, ""),
                            local = false,
                            action = EntryModel.Action.SCROLL_TO_COMMENTS.ordinal,
                            commentId = 0
                        )
                    )
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

    val usersRule: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(
            SubsiteShort, UsersMeV1, UsersMeV2, UsersV1, UsersV2
        ) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                when (pattern) {
                    SubsiteShort, UsersV1, UsersV2 -> {
                        return try {
                            // For these patterns, index 1 must hold the numeric id. For example,
                            // u/42-name/entries gives 42 and opens that subsite.
                            val subsiteId = groups[1].toInt()
                            callback.navigate(GraphsDirections.newSubsite(subsiteId))
                            true
                        } catch (e: Exception) {
                            false
                        }
                    }
                    UsersMeV1, UsersMeV2 -> {
                        // The me forms ignore the rest of the path and open the signed-in user's
                        // subsite.
                        return auth.getUserId()?.let { userId ->
                            callback.navigate(GraphsDirections.newSubsite(userId))
                            true
                        } ?: false
                    }
                    else -> {
                        return false
                    }
                }
            }
        }

    val ruleSearch: DeepLinkHandler.Rule
        get() = object : DeepLinkHandler.Rule(Search, SearchHashtagV1, SearchHashtagV2) {
            override suspend fun handle(pattern: Pattern, groups: List<String>, callback: NavigationCallback): Boolean {
                return try {
                    if (pattern is Search) {
                        // The value at index 1 is read into ignored and not used further; the
                        // query comes from index 2.
                        val ignored = groups[1]
                        val query = groups[2]
                        if (!query.isNullOrEmpty()) {
                            callback.navigate(GraphsDirections.newSearch(R.string.search, query, 1))
                            return true
                        }
                    } else {
                        var hashtag = groups[1]
                        if (!hashtag.isNullOrEmpty() && !hashtag.startsWith("#")) {
                            hashtag = "#$hashtag"
                        }
                        if (!hashtag.isNullOrEmpty()) {
                            callback.navigate(GraphsDirections.newSearchHashtag(hashtag))
                            return true
                        }
                    }
                    // Reached when the query or hashtag is empty, so such links count as handled
                    // with no navigation, whereas OsnovaSearch in osnovaRule returns false.
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

    //region Pattern definitions
    object DownloadApp : Pattern("downloadapp")

    /**
     * Feed patterns carry no capturing group and no $ anchor, unlike most patterns further down.
     */
    object Editorial : Pattern("editorial")

    object New : Pattern("new")

    object NewFrom5 : Pattern("new/from5")

    object NewFrom10 : Pattern("new/from10")

    object NewAll : Pattern("new/all")

    object Recent : Pattern("recent")

    object TopDay : Pattern("top/day")

    object TopWeek : Pattern("top/week")

    object TopMonth : Pattern("top/month")

    object TopYear : Pattern("top/year")

    object AllNew : Pattern("all")

    object AllTopDay : Pattern("all/top/day")

    object AllTopWeek : Pattern("all/top/week")

    object AllTopMonth : Pattern("all/top/month")

    object AllTopYear : Pattern("all/top/year")

    object AllTopAll : Pattern("all/top/all")

    object Popular : Pattern("popular")

    object PopularTopDay : Pattern("popular/day")

    object PopularTopWeek : Pattern("popular/week")

    object PopularTopMonth : Pattern("popular/month")

    object PopularTopYear : Pattern("popular/year")

    object PopularTopAll : Pattern("popular/all")

    /**
     * Plus through Subs wrap the whole path in one capturing group, which their handlers never
     * read.
     */
    object Plus : Pattern("(plus)")

    object Rating : Pattern("(rating)")

    object Rating3Months : Pattern("(rating/3month)")

    object RatingAll : Pattern("(rating/all)")

    object Subs : Pattern("(subs)")

    /**
     * The slash and the suffix are both optional, so bookmarks, bookmarks/, bookmarks/posts and
     * bookmarks/comments all match, and so does bookmarksposts.
     */
    object Bookmarks : Pattern("(bookmarks\\/?(?:posts|comments)?)")

    object Votes : Pattern("(votes\\/?(?:positive|negative)?)")

    /**
     * The doubled parentheses give the id two groups, and the handler reads index 1.
     */
    object OsnovaSubsiteUnspecified : Pattern(value = "subsite-unspecified/((\\d+))$")

    object OsnovaSubsite : Pattern(value = "subsite/((\\d+))$")

    object OsnovaUser : Pattern(value = "user/((\\d+))$")

    object OsnovaProfile : Pattern(value = "profile/((\\d+))$")

    object OsnovaProfileMe : Pattern(value = "profile/(me)$")

    object OsnovaEntry : Pattern(value = "entry/((\\d+))$")

    /**
     * The entry id has a single group, while the comment id has a doubled one that allows a
     * leading minus, e.g. entry/7/comment/-1.
     */
    object OsnovaEntryComment : Pattern(value = "entry/(\\d+)/comment/((-?\\d+))$")

    /**
     * Everything after inapp-action/ is captured, including slashes and query text.
     */
    object OsnovaInAppAction : Pattern(value = "inapp-action/((.*))$")

    object OsnovaNotifications : Pattern(value = "(notifications)$")

    object OsnovaSearch : Pattern(value = "search/((.*))$")

    object OsnovaSearchHashtag : Pattern(value = "search-hashtag/((.*))$")

    object OsnovaMessenger : Pattern(value = "messenger/((.*))$")

    /**
     * The s/ prefix and the digits are required. The tail is one of the listed subpaths, a query
     * string or nothing, thanks to the empty last alternative; for example, s/15/details/rules
     * matches.
     */
    object SubsiteShort : Pattern("s/(\\d+)(\\?.*|/|/entries|/entries/popular|/entries/new|/comments|/comments/popular|/comments/new|/favorites|/favorites/entries|/favorites/vacancies|/favorites/events|/favorites/comments|/votes|/votes/entries/all|/votes/entries/positive|/votes/entries/negative|/drafts|/updates|/donates|/stats|/details|/details/all|/details/rules|/details/subscribers|/details/subscriptions|/details/contacts|/about|/subscribers|)?$")

    /**
     * Matches users/me followed by anything, since both /? and .* may be empty.
     */
    object UsersMeV1 : Pattern("users/me/?.*")

    object UsersMeV2 : Pattern("u/me/?.*")

    /**
     * The trailing .* accepts any text after the digits, so the listed suffixes only shape what
     * the second group captures, not whether a link matches.
     */
    object UsersV1 : Pattern("users/(\\d+)(#.*|\\?.*|/|/entries|/entries/popular|/entries/new|/comments|/comments/popular|/comments/new|/favorites|/favorites/entries|/favorites/vacancies|/favorites/events|/favorites/comments|/votes|/votes/entries/all|/votes/entries/positive|/votes/entries/negative|/drafts|/updates|/donates|/stats|/details|/details/all|/details/rules|/details/subscribers|/details/subscriptions|/details/contacts|/about|/subscribers|)?.*")

    /**
     * Like UsersV1, but with an optional slug after the id, as in u/42-some-name/comments.
     */
    object UsersV2 : Pattern("u/(\\d+)(?:-[a-zA-Z0-9-]+)?(#.*|\\?.*|/|/entries|/entries/popular|/entries/new|/comments|/comments/popular|/comments/new|/favorites|/favorites/entries|/favorites/vacancies|/favorites/events|/favorites/comments|/votes|/votes/entries/all|/votes/entries/positive|/votes/entries/negative|/drafts|/updates|/donates|/stats|/details|/details/all|/details/rules|/details/subscribers|/details/subscriptions|/details/contacts|/about|/subscribers|)?.*")

    /**
     * Bare digits only, e.g. 12345.
     */
    object EntryOsnova : Pattern(value = "((\\d+))$")

    /**
     * An optional s/slug/ prefix comes before the id, then an optional query or slash; for
     * example, s/topic/123/ matches.
     */
    object EntryShort : Pattern("(?:s/[a-zA-Z0-9-]+/)?((\\d+))(\\?.*|/)?$")

    /**
     * The id may be followed by a query, a fragment or a slash, e.g. amp/123#top.
     */
    object EntryAmp : Pattern("amp/((\\d+))([?#].*|/)?$")

    /**
     * The id must be followed by a hyphen and a slug, e.g. 123-some-title or
     * s/topic/123-some-title?x=1.
     */
    object EntryV1 : Pattern("(?:s/[a-zA-Z0-9-]+/)?(\\d+)-[a-zA-Z0-9-]+(\\?.*|/)?$")

    /**
     * Where the match starts, the lookahead rules out u/ and s/, which EntryUserBlog and EntrySV2
     * cover; for example, games/555-new-release matches here.
     */
    object EntryV2 : Pattern("(?!u\\/|s\\/)[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?(\\#.*|\\?.*|\\/)?$")

    object EntrySV2 : Pattern("s/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?(\\#.*|\\?.*|\\/)?$")

    object EntryUserBlog : Pattern("u/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?(\\#.*|\\?.*|\\/)?$")

    /**
     * An id with an optional slug followed by ?comments, e.g. 123-title?comments&x=1.
     */
    object EntryCommentsV1 : Pattern("(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\#.*|/|&.*)?$")

    object EntryCommentsV2 : Pattern("[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\?.*|/|&.*)?$")

    object EntrySCommentsV2 : Pattern("s/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\?.*|/|&.*)?$")

    /**
     * Blog-entry links with ?comment= followed by digits, e.g. u/name/123-title?comment=456.
     */
    object EntryUserBlogComment : Pattern("u/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?\\?comment=(\\d+)(|\\&.*|\\?.*)?$")

    /**
     * This has the same expression as EntryCommentsV1, and EntryCommentV2 the same as
     * EntryCommentsV2, so each pair matches identical links while their rules navigate
     * differently.
     */
    object EntryCommentV1 : Pattern("(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\#.*|/|&.*)?$")

    object EntryCommentV2 : Pattern("[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-zA-Z0-9-]+)?\\?comments(\\?.*|/|&.*)?$")

    object EntrySCommentV2 : Pattern("s/[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?\\?comment=(\\d+)(|\\&.*|\\?.*)?$")

    /**
     * The lazy (.+?) takes any prefix, so any path ending in ?comment= and digits matches, e.g.
     * a/b/c?comment=77.
     */
    object EntryCommentV3 : Pattern("(.+?)\\?comment=(\\d+)(|\\&.*|\\?.*)?$")

    object EntryCommentV4 : Pattern("[a-zA-Z0-9\\_\\-\\.]+\\/(\\d+)(?:-[a-z0-9\\_\\-\\.\\/]+)?\\?comment=(\\d+)(|\\&.*|\\?.*)?$")

    /**
     * Either me or a numeric id, then an optional slug and /settings; both u/me/settings and
     * u/42-name/settings/ match.
     */
    object Settings : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/settings(\\?.*|/)?$")

    object SettingsMain : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/settings/main(\\?.*|/)?$")

    object SettingsPlus : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/settings/plus(\\?.*|/)?$")

    object SettingsNotifications : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/settings/notifications(\\?.*|/)?$")

    object SettingsBlocklist : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/settings/blocklist(\\?.*|/)?$")

    object SettingsNavigation : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/settings/navigation(\\?.*|/)?$")

    /**
     * Has no $ anchor and no trailing group, unlike the settings patterns above.
     */
    object Updates : Pattern("u/(?:me|(\\d+))(?:-[a-zA-Z0-9-]+)?/updates")

    object Notifications : Pattern("(notifications)")

    object DonatesMe : Pattern("(u/me/donates)")

    /**
     * Matches u/42/donates or u/42-name/donates, with doubled parentheses around the id.
     */
    object DonatesUserId : Pattern("u/((\\d+))(?:-[a-zA-Z0-9-]+)?/donates")

    object Jobs : Pattern("job")

    object Events : Pattern("events")

    /**
     * Matches m alone, or m followed by a slash or a query.
     */
    object Messenger : Pattern("m(\\?.*|/)?$")

    object MessengerChat : Pattern("m/(\\d+)(\\?.*|/)?$")

    /**
     * [a-z0-9]+ also accepts all-digit keys, so m/123 matches both MessengerChat and this pattern;
     * both go through ruleMessenger.
     */
    object MessengerChannel : Pattern("m/([a-z0-9]+)(\\?.*|/|#.*)?$")

    /**
     * Captures the section, the query value up to the next &, and an optional type, e.g.
     * search/v2/content/relevant?query=cats&type=1.
     */
    object Search : Pattern("search\\/v2\\/(content|comment|subsite)\\/[a-z]+[?&]query=([^&]+)(?:[?&]type=([^&]+))?")

    /**
     * Tags may hold Cyrillic or Latin letters, digits and underscores, followed by an optional
     * slash, subpath or #fragment and then an optional query, e.g. category/news/.
     */
    object SearchHashtagV1 : Pattern("category/([а-яА-Яa-zA-Z0-9_]+)(/|/[a-z]+|#[a-z0-9]+)?(?:\\?.*)?$")

    object SearchHashtagV2 : Pattern("tag/([а-яА-Яa-zA-Z0-9_]+)(/|/[a-z]+|#[a-z0-9]+)?(?:\\?.*)?$")

    /**
     * Any path containing ?writing= followed by a digit, with the whole text inside one group.
     */
    object Writing : Pattern("(.*\\?writing=\\d)")
    //endregion
}
