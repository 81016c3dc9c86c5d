/*
 * Turns an incoming Android Intent into one navigation call on a caller-supplied callback.
 * handleLinkIntent takes the URL from the intent data or an App Links target URL, and reads a Link
 * type, regex pattern and timeline sorting from extras. It then branches on the Link type, pulling
 * ids out of the URL with the pattern. Intents without a handled type fall through to domain
 * checks that may ask the API to locate the URL. The messenger and locate lookups run in the
 * shared MainScope and report to the callback later, so the callback should be set first, and
 * cancel() stops pending work; getDynamicLink separately turns a Firebase dynamic-link task into a
 * suspend call.
 */
package ru.galnelio.osnova.util.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import bolts.AppLinks
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.isNetworkAvailable
import ru.galnelio.osnova.ktx.removePrefix
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.model.EntryModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.TimelineSorting
import ru.galnelio.osnova.storage.MessengerRepository
import ru.elbevik.app.torravo.R

/**
 * api and messengerRepository serve the messenger-chat lookup, api also serves the locate lookup,
 * auth decides messenger availability, and appConfiguration supplies the domain and the
 * dynamic-link switch.
 */
class DeepLinksResolver(
    private val context: Context,
    private val messengerRepository: MessengerRepository,
    private val gson: Gson,
    private val api: API,
    private val auth: Auth,
    private val appConfiguration: OsnovaConfiguration
) {
    /**
     * Navigation targets the resolver calls; callbacks from the messenger and locate lookups are
     * made on the main dispatcher after handleLinkIntent has already returned.
     */
    interface DeepLinksCallback {
        /**
         * With the defaults this is a plain entry open; listen is set only by ENTRY_ID links whose
         * query has action=listen.
         */
        fun openEntry(
            id: Int,
            action: EntryModel.Action = EntryModel.Action.NONE,
            commentId: Int? = null,
            listen: Boolean = false
        )
        fun openById(id: Int)
        fun openInAppAction(action: String?)
        fun openMyProfile()
        fun openHashtag(tag: String)
        fun openLink(url: String, action: LinkAction)
        fun openHome(sorting: TimelineSorting?)
        fun openDiscover()
        fun openVacancies()
        fun openEvents()
        fun openUpdates()
        fun openSettings()
        fun openPlus()
        fun openRating()
        fun openSubscriptions()
        fun openMessenger(channelId: String? = null)
        /**
         * Typed Any; this class passes a string resource id.
         */
        fun showError(error: Any)
    }

    /**
     * Shared by all background lookups; once cancel() runs, later launches in this scope do not
     * execute their bodies.
     */
    private val scope = MainScope()
    /**
     * When null, every branch skips the call but still returns true where it would have.
     */
    var callback: DeepLinksCallback? = null

    /**
     * Check if intent contains deeplink - if it does - collect deeplink data and return true
     */
    suspend fun handleLinkIntent(intent: Intent?): Boolean {
        // A null intent is never a link.
        intent ?: return false
        // Extract url from the intent
        val url = (intent.data ?: AppLinks.getTargetUrlFromInboundIntent(context, intent))?.buildUpon()?.toString()
        // Extract link and matching pattern from the intent
        val (link, pattern) = if (intent.hasExtra("link") && intent.hasExtra("pattern")) {
            // Both extras must be present; otherwise link and pattern are null and the when below
            // takes its else branch.
            intent.getSerializableExtra("link") as Link to intent.getStringExtra("pattern")
        } else null to null
        // Extract timeline sorting from the intent
        val sorting = if (intent.hasExtra("sorting")) {
            // Read for every intent but used only by the HOME branch.
            intent.getSerializableExtra("sorting") as TimelineSorting?
        } else null

        // A handled branch returns true; a typed branch whose URL fails to parse leaves the when
        // without reaching else and ends in return false.
        when (link) {
            Link.IN_APP_ACTION -> {
                // Passes the raw url, which may be null when the intent had no data or App Links
                // target.
                callback?.openInAppAction(url)
                return true
            }

            Link.SETTINGS -> {
                callback?.openSettings()
                return true
            }

            Link.UPDATES -> {
                callback?.openUpdates()
                return true
            }

            Link.DISCOVER -> {
                callback?.openDiscover()
                return true
            }

            Link.HOME -> {
                callback?.openHome(sorting)
                return true
            }

            Link.VACANCIES -> {
                callback?.openVacancies()
                return true
            }

            Link.EVENTS -> {
                callback?.openEvents()
                return true
            }

            Link.USERS_ME -> {
                callback?.openMyProfile()
                return true
            }

            Link.ENTRY_ID -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    if (result.size > 1 && TextUtils.isDigitsOnly(result[1])) {
                        try {
                            // The digit check does not bound length, so a very long id makes toInt
                            // throw; the catch turns that into return false.
                            val id = result[1].toInt()
                            // The query is read from the raw url, not the decoded one used for
                            // matching.
                            val listen = Uri.parse(url).getQueryParameter("action") == "listen"
                            callback?.openEntry(id, listen = listen)
                            return true
                        } catch (e: Exception) {

                        }
                    }
                }
            }

            Link.ENTRY_ID_COMMENTS -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    // No digit check here; a non-numeric group throws in toInt, is caught, and the
                    // method returns false.
                    if (result.size > 1) {
                        try {
                            val id = result[1].toInt()
                            callback?.openEntry(id, EntryModel.Action.SCROLL_TO_COMMENTS)
                            return true
                        } catch (e: Exception) {

                        }
                    }
                }
            }

            Link.ENTRY_ID_COMMENT_ID -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    // Only the comment id is checked for digits; a non-numeric entry id throws and
                    // is caught the same way.
                    if (result.size > 2 && TextUtils.isDigitsOnly(result[2])) {
                        try {
                            val id = result[1].toInt()
                            val commentId = result[2].toInt()
                            callback?.openEntry(id, EntryModel.Action.SCROLL_TO_COMMENT, commentId)
                            return true
                        } catch (e: Exception) {

                        }
                    }
                }
            }

            Link.USER_BLOG_ENTRY_ID -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    // Matches the undecoded url, unlike extractGroups, and keeps null groups out
                    // by the check below.
                    val matcher = Pattern.compile(pattern).matcher(url)
                    if (matcher.matches()) {
                        // Starts at group 0, the whole url, then takes the first all-digit group,
                        // e.g. groups [url, 5-name, 77] open entry 77.
                        for (step in 0..matcher.groupCount()) {
                            try {
                                if (matcher.group(step) != null) {
                                    val tmpEntry = matcher.group(step)
                                    if (TextUtils.isDigitsOnly(tmpEntry)) {
                                        val id = tmpEntry.toInt()
                                        callback?.openEntry(id)
                                        return true
                                    }
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            }

            Link.USER_BLOG_ENTRY_ID_COMMENT_ID -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    // getOrNull keeps a short group list from throwing; both ids must exist and be
                    // all digits.
                    val entryId = result.getOrNull(1)
                    val commentId = result.getOrNull(2)

                    if (entryId != null && commentId != null
                        && TextUtils.isDigitsOnly(entryId) && TextUtils.isDigitsOnly(commentId)) {
                        try {
                            callback?.openEntry(entryId.toInt(), EntryModel.Action.SCROLL_TO_COMMENT, commentId.toInt())
                            return true
                        } catch (e: Exception) {

                        }
                    }
                }
            }

            Link.SEARCH_HASHTAG -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    if (result.size > 1) {
                        // A tag without a leading # gets one, so games becomes #games; an empty
                        // group opens nothing and the method returns false.
                        var hashtag = result[1]
                        if (hashtag.isNotEmpty() && !hashtag.startsWith("#")) {
                            hashtag = "#$hashtag"
                        }
                        if (hashtag.isNotEmpty()) {
                            callback?.openHashtag(hashtag)
                            return true
                        }
                    }
                }
            }

            // These three link types differ only in their patterns and share openById.
            Link.USERS_ID,
            Link.SUBSITE_UNSPECIFIED_ID,
            Link.SUBSITE_ID -> {
                if (!url.isNullOrEmpty() && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    if (result.size > 1 && TextUtils.isDigitsOnly(result[1])) {
                        val id = result[1].toInt()
                        callback?.openById(id)
                        return true
                    }
                }
            }

            Link.SUBS -> {
                callback?.openSubscriptions()
                return true
            }

            Link.PLUS -> {
                callback?.openPlus()
                return true
            }

            Link.RATING -> {
                callback?.openRating()
                return true
            }

            Link.MESSENGER -> {
                callback?.openMessenger()
                return true
            }

            Link.MESSENGER_CHAT_ID -> {
                // The error is shown but handling continues, so the messenger still opens below.
                if (!context.isNetworkAvailable()) {
                    callback?.showError(R.string.error_loading_data)
                }

                // If the subsite is not available for messenger or the URL cannot be parsed,
                // control reaches the plain openMessenger call after this block.
                if (auth.subsite?.isAvailableForMessenger == true
                    && !url.isNullOrEmpty()
                    && !pattern.isNullOrEmpty()) {
                    val result = extractGroups(url, pattern)
                    if (result.size > 1) {
                        val externalId = result[1]
                        // The lookup is asynchronous; true is returned at once and the screen
                        // opens later on the main dispatcher.
                        scope.launch(Dispatchers.IO) {
                            val channel = try {
                                // A failed request is treated as a missing channel, which opens
                                // the messenger without a channel.
                                api.methods.messengerChannel(externalId).result?.channel
                            } catch (e: Exception) {
                                null
                            }
                            val channelId = channel?.id
                            if (channel != null) {
                                // The channel is stored in the repository before the screen is
                                // opened; a channel with an empty id is saved but nothing is
                                // opened.
                                messengerRepository.saveChannel(channel)

                                if (!channelId.isNullOrEmpty()) {
                                    launch(Dispatchers.Main) {
                                        callback?.openMessenger(channelId)
                                    }
                                }
                            }
                            else {
                                launch(Dispatchers.Main) {
                                    callback?.openMessenger()
                                }
                            }
                        }

                        return true
                    }
                }

                callback?.openMessenger()
                return true
            }

            else -> {
                // Reached for a null link and for any Link value without its own branch; the
                // domain root with either scheme is consumed with true and opens nothing.
                if (!url.isNullOrEmpty()) {
                    if (url != "https://" + appConfiguration.domain + "/"
                            && url != "http://" + appConfiguration.domain + "/") {
                        if (buildLinkPattern().matcher(url).matches()) {
                            callback?.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
                        } else if (url.contains("//" + appConfiguration.domain)) {
                            scope.launch(Dispatchers.Main) {
                                try {
                                    // The request runs on IO while the result is handled on the
                                    // main dispatcher where the scope launched.
                                    val result = withContext(Dispatchers.IO) {
                                        api.methods.locate(url.removePrefix("/")).result
                                    }
                                    if (result != null && result.data != null) {
                                        when (result.type) {
                                            "community", "blog", "user", "company", "section" -> {
                                                val id = result.data?.get("id")?.asString
                                                if (id != null) {
                                                    callback?.openById(id.toInt())
                                                }
                                            }
                                            "staticpage" -> {
                                                val id = result.data?.get("id")?.asString
                                                if (id != null) {
                                                    callback?.openEntry(id.toInt())
                                                }
                                            }
                                            "company_vacancies" -> {
                                                // The id comes from getCompanyId with the shared
                                                // Gson instead of from data.
                                                val id = result.getCompanyId(gson)
                                                if (id != null) {
                                                    callback?.openById(id.toInt())
                                                }
                                            }
                                            else -> {
                                                callback?.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
                                            }
                                        }
                                    } else {
                                        callback?.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
                                    }
                                } catch (e: Throwable) {
                                    callback?.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
                                }
                            }
                        } else {
                            callback?.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
                        }
                        // Returns true even while the locate lookup is still pending.
                        return true
                    }
                    else {
                        return true
                    }
                }
            }
        }

        // Reached for an empty url with no handled type and for typed links whose ids could not be
        // extracted.
        return false
    }

    /**
     * Extracts groups from url
     * @param url The url to process
     * @param pattern The pattern for matcher
     * @return A list of Strings or an empty list if there was no matches
     */
    private fun extractGroups(url: String, pattern: String): List<String> {
        // Decoding first lets groups come out decoded, e.g. percent-encoded hashtags; URLDecoder
        // also turns + into a space, and malformed escapes leave the raw url in use.
        var decodedUrl = url
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8")
        } catch (_: Exception) { }

        val result = mutableListOf<String>()
        val matcher = Pattern.compile(pattern).matcher(decodedUrl)
        // The pattern must match the whole url, so it must cover the scheme, host and any query.
        if (matcher.matches()) {
            for (i in 0..matcher.groupCount()) {
                // Groups that took no part in the match are skipped, so a later group moves to a
                // lower index when an earlier optional group is absent.
                if (matcher.group(i) != null) {
                    result.add(matcher.group(i))
                }
            }
        }
        return result
    }

    /**
     * Built on each call from the configured domain; matches http or https, one of the listed
     * paths, and an optional trailing slash.
     */
    private fun buildLinkPattern(): Pattern {
        return Pattern.compile("https?://" + appConfiguration.domain +
                "/(?:business/(?:native|promo|special|banners|nonstandard|digest)|agreement|terms)/?$")
    }

    /**
     * Returns null without touching Firebase when dynamic links are disabled; otherwise suspends
     * until the task finishes, resuming with the link on success, which may itself be null, and
     * with null on failure or cancellation.
     */
    suspend fun getDynamicLink(intent: Intent): Uri? {
        if (appConfiguration.isDynamicLinksDisabled) {
            return null
        }

        return suspendCoroutine { continuation ->
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener {
                    continuation.resume(it?.link)
                }
                .addOnFailureListener {
                    continuation.resume(null)
                }
                .addOnCanceledListener {
                    continuation.resume(null)
                }
        }
    }

    /**
     * Cancels pending messenger and locate lookups, so their callbacks are not delivered; later
     * async branches still return true but run nothing.
     */
    fun cancel() {
        scope.cancel()
    }
}
