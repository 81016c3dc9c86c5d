/*
 * Casts a vote on a content entry, caches the returned like counts and logs an analytics event for
 * the vote. The caller's navigation path in Params is cut to its last two screens, and each screen
 * name is turned into an analytics label by mapScreenName. That list goes to the API as a JSON
 * string with the vote. A non-null result is written to EntriesRepo before the event is logged,
 * and a null result throws before any logging happens. Running happens through the UseCase base
 * class on the injected dispatcher.
 */
package ru.galnelio.osnova.usecase.entry

import androidx.core.os.bundleOf
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.mvvm.fragment.BlackListFragment
import ru.galnelio.osnova.mvvm.fragment.BlackListSearchFragment
import ru.galnelio.osnova.mvvm.fragment.BookmarksContainerFragment
import ru.galnelio.osnova.mvvm.fragment.BookmarksFragment
import ru.galnelio.osnova.mvvm.fragment.DiscoveryFragment
import ru.galnelio.osnova.mvvm.fragment.DrawerFragment
import ru.galnelio.osnova.mvvm.fragment.EntryFragment
import ru.galnelio.osnova.mvvm.fragment.EntryNewFragment
import ru.galnelio.osnova.mvvm.fragment.EventsFragment
import ru.galnelio.osnova.mvvm.fragment.HomeChildFragment
import ru.galnelio.osnova.mvvm.fragment.HomeFragment
import ru.galnelio.osnova.mvvm.fragment.JobsFragment
import ru.galnelio.osnova.mvvm.fragment.MainFragment
import ru.galnelio.osnova.mvvm.fragment.MessengerChannelsFragment
import ru.galnelio.osnova.mvvm.fragment.MessengerChatFragment
import ru.galnelio.osnova.mvvm.fragment.NotificationsFragment
import ru.galnelio.osnova.mvvm.fragment.NotificationsFragmentOld
import ru.galnelio.osnova.mvvm.fragment.ProfileMoreFragment
import ru.galnelio.osnova.mvvm.fragment.RatingFragment
import ru.galnelio.osnova.mvvm.fragment.RatingTabsFragment
import ru.galnelio.osnova.mvvm.fragment.SearchFragment
import ru.galnelio.osnova.mvvm.fragment.SearchHashtagFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteCommentsFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteEntriesFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteEventsFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteInfoFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteJobsFragment
import ru.galnelio.osnova.mvvm.fragment.SubsiteSortingsFragment
import ru.galnelio.osnova.mvvm.fragment.SubsitesByTagFragment
import ru.galnelio.osnova.mvvm.fragment.VotersFragment
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.LikesOld
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

/**
 * The dispatcher is only passed on to UseCase and is not kept as a field, unlike the other
 * dependencies.
 */
class EntryVoteUseCase @Inject constructor(
    private val gson: Gson,
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API,
    private val analyticsManager: AnalyticsManager
): UseCase<EntryVoteUseCase.Params, LikesOld>(dispatcher) {
    /**
     * Returns the like counts from the server. The repository is updated first, so cached entries
     * show the new counts by the time the caller gets them.
     */
    override suspend fun execute(params: Params): LikesOld {

        // Only the last two screens of the navigation path are sent as the referrer
        val shortSegue = params.segues.let {
            // The start index is clamped at zero so short paths don't fail. For example, size 5
            // gives subList(3, 5), size 1 gives subList(0, 1), and an empty list gives an empty
            // list.
            it.subList(it.size.minus(2).coerceAtLeast(0), it.size)
        }.map {
            // Maps each remaining screen name to its analytics label. Names that are not
            // recognised are kept unchanged.
            mapScreenName(it)
        }.toList()

        // The type is fixed to "content", so this path votes on entries only. The segues are sent
        // as a JSON array string, not as a list.
        val likes = api.methods.vote(
            id = params.entryId,
            type = "content",
            sign = params.sign,
            segues = gson.toJson(shortSegue)
        ).result?.also {
            // The cache is updated only when the response has a result. A missing result skips the
            // update and throws a generic Exception, so no analytics event is logged for a failed
            // vote.
            entriesRepo.updateLikes(params.entryId, it)
        } ?: throw Exception("При запросе произошла ошибка")

        // Only the sign of the value matters, not its size. For example, 0 gives vote_reset, 3
        // gives vote_up and -1 gives vote_down.
        val eventName = when {
            params.sign == 0 -> "vote_reset"
            params.sign > 0 -> "vote_up"
            else -> "vote_down"
        }
        // The bundle key is the event name itself, with "article" as its value. vote_swipe is
        // always "not" from this code path.
        analyticsManager.logEvent(eventName, bundleOf(
                eventName to "article",
                "vote_swipe" to "not"
        ))

        return likes
    }

    /**
     * Compares the name with the simple class names of known fragments and returns a shared label
     * for each group. Any other string, including an empty one, is returned as it is.
     */
    private fun mapScreenName(screen: String): String {
        return when {
            screen == BlackListFragment::class.simpleName
                    || screen == BlackListSearchFragment::class.simpleName ->
                "screen_blacklist"
            screen == EntryNewFragment::class.simpleName ->
                "screen_editor"
            screen == DiscoveryFragment::class.simpleName
                    || screen == SearchFragment::class.simpleName
                    || screen == SearchHashtagFragment::class.simpleName
                    || screen == SubsitesByTagFragment::class.simpleName ->
                "screen_search"
            screen == MainFragment::class.simpleName
                    || screen == DrawerFragment::class.simpleName
                    || screen == HomeFragment::class.simpleName
                    || screen == HomeChildFragment::class.simpleName ->
                "screen_index"
            screen == EntryFragment::class.simpleName
                    || screen == EventsFragment::class.simpleName
                    || screen == JobsFragment::class.simpleName ->
                "screen_item"
            screen == MessengerChannelsFragment::class.simpleName
                    || screen == MessengerChatFragment::class.simpleName ->
                "screen_messenger"
            screen == NotificationsFragment::class.simpleName
                    || screen == NotificationsFragmentOld::class.simpleName ->
                "screen_notifications"
            screen == BookmarksContainerFragment::class.simpleName
                    || screen == BookmarksFragment::class.simpleName ->
                "screen_bookmarks"
            screen == ProfileMoreFragment::class.simpleName
                    || screen == SubsiteFragment::class.simpleName
                    || screen == SubsiteInfoFragment::class.simpleName
                    || screen == SubsiteEntriesFragment::class.simpleName
                    || screen == SubsiteCommentsFragment::class.simpleName
                    || screen == SubsiteJobsFragment::class.simpleName
                    || screen == SubsiteEventsFragment::class.simpleName
                    || screen == SubsiteSortingsFragment::class.simpleName ->
                "screen_subsite"
            screen == RatingTabsFragment::class.simpleName
                    || screen == RatingFragment::class.simpleName ->
                "screen_rating"
            screen == VotersFragment::class.simpleName ->
                "screen_voters"
            else ->
                screen
        }
    }

    /**
     * segues is the ordered screen path, and execute keeps only its last two entries. sign chooses
     * whether the vote is up, down or reset.
     */
    data class Params(
            val entryId: Int,
            val sign: Int,
            val segues: List<String>
    )

    companion object {
    }
}
