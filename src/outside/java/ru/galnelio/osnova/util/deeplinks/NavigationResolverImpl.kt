/*
 * Turns an incoming Android intent or URL into either in-app navigation or an external link opened
 * in Chrome Custom Tabs. handleIntent first offers the intent to the intent handlers. It then
 * takes a URL from a Firebase dynamic link, an App Links target or the intent data, and tries the
 * deep-link rules against it. If no rule claims the URL, handleAsLink opens it externally or asks
 * the API to locate it. Every outcome goes through the NavigationCallback given to the assisted
 * factory.
 */
package ru.galnelio.osnova.util.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import bolts.AppLinks
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.galnelio.osnova.GraphsDirections
import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.ensureSuffix
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.sdk.API

internal class NavigationResolverImpl @AssistedInject constructor(
	@Assisted private val deepLinkHandlers: List<DeepLinkHandler>,
	@Assisted private val intentHandlers: List<IntentHandler>,
	@Assisted private val callback: NavigationCallback,
	@ApplicationContext private val context: Context,
	private val api: API,
	private val configuration: OsnovaConfiguration,
	private val gson: Gson,
) {
	@AssistedFactory
	interface Factory {
		fun create(
			deepLinkHandlers: List<DeepLinkHandler>,
			intentHandlers: List<IntentHandler>,
			callback: NavigationCallback,
		): NavigationResolverImpl
	}

	/**
	 * Debug builds skip Firebase and resolve to null. Success, cancellation and failure each
	 * resume once, so the coroutine ends whichever way the task completes.
	 */
	suspend fun getDynamicLink(intent: Intent): Uri? = suspendCoroutine { cont ->
		if (configuration.isDebug) {
			cont.resume(null)
		} else {
			Firebase.dynamicLinks.getDynamicLink(intent)
				.addOnSuccessListener { pendingData -> cont.resume(pendingData?.link) }
				.addOnCanceledListener { cont.resume(null) }
				.addOnFailureListener { cont.resume(null) }
		}
	}

	/**
	 * Returns an empty list when the URL does not match, so callers treat empty as no match. Group
	 * 0, the whole match, is included, so a matching pattern with no capture groups yields a list
	 * holding only the whole match.
	 */
	fun extractGroups(urlParam: String, patternParam: String): List<String> {
		// If decoding throws, for example on a malformed percent escape, the raw URL is still
		// matched.
		val url = try {
			URLDecoder.decode(urlParam, "UTF-8")
		} catch (e: Exception) {
			urlParam
		}
		val result = mutableListOf<String>()
		val matchPattern = Pattern.compile(patternParam)
		val matcher = matchPattern.matcher(url)
		// matches() needs the whole decoded URL to match. Groups that did not take part are
		// skipped, so list indices can shift when optional groups are absent.
		if (matcher.matches()) {
			for (i in 0..matcher.groupCount()) {
				matcher.group(i)?.let { result.add(it) }
			}
		}
		return result
	}

	fun buildLinkPattern(): Pattern {
		val host = configuration.host
		// On the configured host, paths such as business/promo or terms match with or without a
		// trailing slash, but business/other does not.
		val pattern = "https?://$host/(?:business/(?:native|promo|special|banners|nonstandard|digest)|agreement|terms)/?\$"
		return Pattern.compile(pattern)
	}

	fun handledByIntentHandler(intent: Intent?): Boolean {
		val _intent = intent ?: return false
		// any() stops at the first handler that returns true, so later handlers never see the
		// intent.
		return intentHandlers.any { handler -> handler.handleIntent(_intent, callback) }
	}

	/**
	 * @return `true` if the link has been handled and `false` otherwise
	 */
	suspend fun handleAsLink(url: String): Boolean = withContext(Dispatchers.Default) {
		if (url.isEmpty()) {
			return@withContext false
		}
		// This runs before the host check, so these pages open externally even on the app's own
		// host.
		if (buildLinkPattern().matcher(url).matches()) {
			callback.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
			return@withContext true
		}
		// This is a plain substring test for "//" followed by the host; URLs without it are opened
		// externally without an API call.
		if (!url.contains("//${configuration.host}")) {
			callback.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
			return@withContext true
		}
		try {
			val response = withContext(Dispatchers.IO) {
				api.locate().locate(url.ensureSuffix("/")).result
			}
			if (response?.data != null) {
				// If the id or company id is null, the chain stops and nothing is navigated, yet
				// the method still returns true.
				when (response.type) {
					"company_vacancies" ->
						response
							.getCompanyId(gson)
							?.toInt()
							?.let { GraphsDirections.newSubsite(it) }
							?.let(callback::navigate)
					"staticpage" ->
						response
							.id
							?.toInt()
							?.let { EntryKey(it, "") }
							?.let { GraphsDirections.newEntry(it, false) }
							?.let(callback::navigate)
					"user", "company", "section" ->
						response
							.id
							?.toInt()
							?.let(GraphsDirections::newSubsite)
							?.let(callback::navigate)
					else -> callback.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
				}
			} else {
				callback.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
			}
		} catch (e: Throwable) {
			// Network or parsing errors fall back to the external link, so every non-empty URL
			// reaches true.
			callback.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
		}
		return@withContext true
	}

	/**
	 * @return `true` if the intent was handled and `false` otherwise
	 */
	@Suppress("BlockingMethodInNonBlockingContext")
	suspend fun handleIntent(intent: Intent?): Boolean = withContext(Dispatchers.Default) {
		// Rules are gathered in handler order, so an earlier handler's rules are tried first.
		val rules = mutableListOf<DeepLinkHandler.Rule>()
		for (handler in deepLinkHandlers) {
			rules += handler.rules()
		}
		val _intent = intent ?: return@withContext false
		if (handledByIntentHandler(_intent)) {
			return@withContext true
		}
		val url = withContext(Dispatchers.IO) {
			// Sources are tried in priority order: a dynamic link first, then an App Links target,
			// then the raw intent data.
			getDynamicLink(_intent)
				?: AppLinks.getTargetUrlFromInboundIntent(context, _intent)
				?: _intent.data
		}?.buildUpon()?.toString()
		if (url.isNullOrEmpty()) {
			return@withContext false
		}
		if (buildLinkPattern().matcher(url).matches()) {
			callback.openLink(url, LinkAction.CHROME_CUSTOM_TABS)
			return@withContext true
		}
		// Each rule receives only its patterns that matched, paired with their groups; the first
		// rule returning true ends the search.
		for (rule in rules) {
			val groupsList = rule.patterns.map { pattern ->
				pattern to extractGroups(url, pattern.buildRegex(configuration.host, "osnova"))
			}.filter {
				it.second.isNotEmpty()
			}
			if (groupsList.isNotEmpty() && rule.handle(groupsList, callback)) {
				return@withContext true
			}
		}
		return@withContext handleAsLink(url)
	}
}
