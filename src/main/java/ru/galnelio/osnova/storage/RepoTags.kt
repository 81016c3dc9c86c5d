/*
 * Builds the string keys that repositories store as in-app tags, so that cached rows can be
 * grouped and later read or deleted by key. Each key is a fixed prefix with its arguments put in
 * through Kotlin string templates, so a null argument appears as the text "null". Equal arguments
 * always give equal keys. Nothing is cached here, so a reader must pass the same arguments the
 * writer used to find the same rows.
 */
package ru.galnelio.osnova.storage

import ru.galnelio.osnova.sdk.enums.CommentsSorting

object RepoTags {

    const val ONBOARDING = "onboarding"

    /**
     * A null query yields "SearchModel-search-sections-null". This key is separate from the key
     * searchSections returns.
     */
    fun searchSectionsQuery(query: String?): String {
        return "SearchModel-search-sections-$query"
    }

    fun searchCompanies(): String {
        return "SearchModel-companies"
    }

    fun searchCompaniesQuery(query: String?): String {
        return "SearchModel-search-companies-$query"
    }

    fun searchSections(): String {
        return "SearchModel-sections"
    }

    fun searchUsers(): String {
        return "SearchModel-users"
    }

    fun searchUsersQuery(query: String?): String {
        return "SearchModel-search-users-$query"
    }

    /**
     * Takes any Number, so an Int 5 and a Long 5 both give "subsite-5-threeSubscribers".
     */
    fun subsiteThreeSubscribers(subsiteId: Number?): String {
        return "subsite-$subsiteId-threeSubscribers"
    }

    fun subsiteThreeSubscriptions(subsiteId: Number?): String {
        return "subsite-$subsiteId-threeSubscriptions"
    }

    fun subsiteSubscribers(subsiteId: Int): String {
        return "subsite-$subsiteId-subscribers"
    }

    fun subsiteSubscriptions(subsiteId: Int): String {
        return "subsite-$subsiteId-subscriptions"
    }

    /**
     * The id comes last here, unlike in the subsiteSubscribers keys, so "subsite-entries-5" never
     * equals "subsite-5-subscribers".
     */
    fun subsiteEntries(subsiteId: Int?): String {
        return "subsite-entries-$subsiteId"
    }

    fun entryVoters(entryId: Int): String {
        return "entry-$entryId-voters"
    }

    fun vacancies(): String {
        return "vacancies"
    }

    fun vacanciesById(vacancyId: Int): String {
        return "vacancies-$vacancyId"
    }

    /**
     * Both parts are interpolated as-is, so allSite = true with sorting "hot" gives
     * "vacancies-widget-allSite-true-sorting-hot", and null values give "null" in the key.
     */
    fun vacanciesWidgetAllSite(allSite: Boolean?, sortingValue: String?): String {
        return "vacancies-widget-allSite-$allSite-sorting-$sortingValue"
    }

    fun vacanciesBookmarks(sectionId: Int): String {
        return "vacancies-bookmarks-$sectionId"
    }

    fun eventsWidgetAllSite(allSite: Boolean?, value: String?): String {
        return "events-widget-allSite-$allSite-sorting-$value"
    }

    fun events(): String {
        return "events"
    }

    fun eventsSubsite(subsiteId: Int): String {
        return "events-subsite-$subsiteId"
    }

    fun eventsBookmarks(bookmarkId: Int): String {
        return "events-bookmarks-$bookmarkId"
    }

    fun discoveryRecommended(): String {
        return "discovery-recommended"
    }

    fun discoverySubscribedBlogs(): String {
        return "discovery-subscribed-blogs"
    }

    fun discoverySubscribedCompanies(): String {
        return "discovery-subscribed-companies"
    }

    fun discoverySubscribedSections(): String {
        return "discovery-subscribed-sections"
    }

    /**
     * A fixed key, which RatingsRepo can receive as its tag.
     */
    fun screenRating(): String {
        return "screen-rating"
    }

    /**
     * Has the same structure as the other widget keys but a distinct prefix, so rating widgets
     * never share rows with vacancy or event widgets.
     */
    fun ratingWidgetAllSite(allSite: Boolean?, value: String?): String {
        return "widget-rating-allSite-$allSite-sorting-$value"
    }

    fun blacklistInfoAllSite(allSite: Boolean?, value: String?): String {
        return "blacklist-info-allSite-$allSite-sorting-$value"
    }

    fun subscribed(): String {
        return "subscribed"
    }

    fun keywordsMuted(userId: Int): String {
        return "keywords-muted-$userId"
    }

    fun entriesFlashholderAllSite(allSite: Boolean?, value: String?): String {
        return "entries-flashholder-allSite-$allSite-sorting-$value"
    }

    fun entriesNewsAllSite(allSite: Boolean?, value: String?): String {
        return "entries-news-allSite-$allSite-sorting-$value"
    }

    fun entriesTimelineAllSite(allSite: Boolean?, value: String?): String {
        return "entries-timeline-allSite-$allSite-sorting-$value"
    }

    /**
     * This string is the leading part of every key that entriesTimelineAllSite builds. The next
     * two functions pair with the news and flashholder builders in the same way.
     */
    fun primaryEntriesTag(): String {
        return "entries-timeline-"
    }

    fun secondaryEntriesTag(): String {
        return "entries-news-"
    }

    fun tertiaryEntriesTag(): String {
        return "entries-flashholder-"
    }

    fun searchEntriesQuery(query: String?): String {
        return "SearchModel-search-entries-$query"
    }

    /**
     * The section goes before the user id, so bookmarks(5, "entries") gives "bookmarks-entries-5".
     */
    fun bookmarks(userId: Int, section: String): String {
        return "bookmarks-$section-$userId"
    }

    fun notifications(userId: Int): String {
        return "notifications-$userId"
    }

    fun offlineEntries(): String {
        return "offline-entries"
    }

    /**
     * The key uses the sorting's value, so each sorting of the same offline entry gets its own
     * key.
     */
    fun offlineEntryComments(entryId: Int, commentsSorting: CommentsSorting): String {
        return "offline-entry-$entryId-comments-${commentsSorting.value}"
    }

    fun writingEntrySubsites(): String {
        return "WritingEntry-subsites"
    }

    fun subsitesMutedSearch(userId: Int): String {
        return "subsites-muted-search-$userId"
    }

    fun subsitesMuted(userId: Int): String {
        return "subsites-muted-$userId"
    }

    fun commentVoters(commentId: Int): String {
        return "comment-$commentId-voters"
    }

    /**
     * Only 1 and -1 map to a named vote. Any other number, including 0, becomes "none", so
     * entriesVotes(10, -1) gives "entries-votes-10-negative" and entriesVotes(10, 2) gives
     * "entries-votes-10-none".
     */
    fun entriesVotes(entryId: Int, vote: Int): String {
        val voteType = when (vote) {
            1 -> "positive"
            -1 -> "negative"
            else -> "none"
        }
        return "entries-votes-$entryId-$voteType"
    }

    /**
     * The "search-" prefix keeps search results apart from the plain list that the next function
     * keys.
     */
    fun searchSubsitesRepostForEntry(entryId: Int?): String {
        return "search-subsites-repost-for-entry-$entryId"
    }

    fun subsitesRepostForEntry(entryId: Int?): String {
        return "subsites-repost-for-entry-$entryId"
    }

    /**
     * The prefix differs from offlineEntryComments, so online and offline comments for the same
     * entry and sorting never share a key.
     */
    fun commentsEntry(entryId: Int, commentsSorting: CommentsSorting): String {
        return "comments-entry-$entryId-${commentsSorting.value}"
    }

    fun commentsSubsite(userId: Int, sortingValue: String?): String {
        return "comments-subsite-$userId-$sortingValue"
    }

    fun commentsBookmark(bookmarkId: Int): String {
        return "comments-bookmark-$bookmarkId"
    }

    fun entriesBookmarks(bookmarkId: Int): String {
        return "entries-bookmarks-$bookmarkId"
    }

}
