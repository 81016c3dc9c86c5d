package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.BlackListInfo
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.sdk.model.Repost
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.BlacklistFeedBannerItemListItem
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.ListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem
import ru.galnelio.osnova.view.widget.EntryTopView

import ru.elbevik.app.torravo.R

import timber.log.Timber

class HomeChildModel(
    private val tags: List<String>,
    private val blacklistInfoRepo: BlacklistInfoRepo,
    private val pagingRemoteKeyRepo: PagingRemoteKeyRepo,
    private val entryVoteUseCase: EntryVoteUseCase,
    private val entryUnpublishUseCase: EntryUnpublishUseCase,
    private val boosterHitsUseCase: BoosterHitsUseCase,
    private val boosterClickUseCase: BoosterClickUseCase,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase,
    private val timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase,
) : ViewModel() {

    private fun buildBlacklistWidget(entry: EntryPojoMini, blackListInfo: BlackListInfo?): WidgetListItem {
        val blackListItems = mutableListOf<ListItem<*>>()
        // Missing author or subsite falls back to id 0, so the map lookups below run under key 0.
        val authorId = entry.author?.id ?: 0
        val subsiteId = entry.subsite?.id ?: 0
        // Kotlin's toString on a null name yields the text "null", which is what the row then
        // displays.
        val authorName = entry.author?.name.toString()
        val subsiteName = entry.subsite?.name.toString()

        // The argument only gates the lookups; the values are read from blackList
        val entryIgnored = if (blackListInfo != null) blackList.entries[entry.id] else null
        val authorIgnored = if (blackListInfo != null) blackList.mutedAuthors[authorId] else null
        val subsiteIgnored = if (blackListInfo != null) blackList.mutedSubsites[subsiteId] else null
        val subsiteSubscribed = if (blackListInfo != null) blackList.subscribedSubsites[subsiteId] else null
        val reported = if (blackListInfo != null) blackList.reports[entry.id] else null

        // A stored false maps to action 2; true or a missing key maps to 1, so an absent lookup
        // behaves like a stored true here.
        val authorAction = if (authorIgnored == false) 2 else 1
        val subsiteAction = if (subsiteIgnored == false) 2 else 1
        val subsiteUnsubscribeAction = if (subsiteSubscribed == false) 2 else 1
        val reportAction = if (reported == false) 2 else 1
        // The cancel text appears only when no row is in state 2; for example, reported == false
        // alone makes reportAction 2 and the text resource 0.
        val cancelButtonTextRes = if (authorAction != 2 &&
            subsiteAction != 2 &&
            subsiteUnsubscribeAction != 2 &&
            reportAction != 2
        ) R.string.blacklist_cancel else 0

        // Three outcomes: a stored false builds the blacklist banner, a missing key shows the
        // plain entry, and a stored true adds nothing, so the widget is returned empty.
        if (entryIgnored == false) {
            val isUserAuthor = entry.author?.type == 1
            // A null author gives a type other than 1, so the shared fallback id 0 on both sides
            // never makes an entry count as sandbox.
            val isSandbox = isUserAuthor && (authorId == subsiteId)
            val isSubsiteSubscribed = entry.subsite?.isSubscribed == true

            blackListItems.add(
                BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        1,
                        entry.id,
                        2,
                        actionRes = R.string.blacklist_entry_added,
                        actionRemoveRes = cancelButtonTextRes
                    )
                ).apply { setCallback(blacklistCallback) }
            )

            blackListItems.add(DividerListItem())

            if (isUserAuthor) {
                blackListItems.add(
                    BlacklistFeedBannerItemListItem(
                        BlacklistFeedBannerItemListItem.Data(
                            2,
                            authorId,
                            authorAction,
                            R.drawable.osnova_theme_ic_blacklist_block,
                            authorName,
                            R.string.blacklist_author_ignore_add,
                            R.string.blacklist_author_ignore_added,
                            R.string.blacklist_cancel
                        )
                    ).apply { setCallback(blacklistCallback) }
                )
            }

            // isSandbox already implies isUserAuthor, so this is the same as !isSandbox: the
            // subsite row is skipped only in a sandbox.
            if (!isUserAuthor || !isSandbox) {
                // Without the author row, the last item is already the plain divider added above,
                // so a second divider is not stacked on it.
                if (blackListItems.last() !is DividerListItem) {
                    blackListItems.add(DividerListItem(marginRes = R.dimen.app_margin))
                }

                blackListItems.add(
                    BlacklistFeedBannerItemListItem(
                        BlacklistFeedBannerItemListItem.Data(
                            3,
                            subsiteId,
                            subsiteAction,
                            R.drawable.osnova_theme_ic_blacklist_block,
                            subsiteName,
                            R.string.blacklist_subsite_ignore_add,
                            R.string.blacklist_subsite_ignore_added,
                            R.string.blacklist_cancel
                        )
                    ).apply { setCallback(blacklistCallback) }
                )
            }

            // The unsubscribe row shows when the subsite is subscribed or a stored false already
            // marks that action.
            if (isSubsiteSubscribed || subsiteUnsubscribeAction == 2) {
                blackListItems.add(DividerListItem(marginRes = R.dimen.app_margin))

                blackListItems.add(
                    BlacklistFeedBannerItemListItem(
                        BlacklistFeedBannerItemListItem.Data(
                            5,
                            subsiteId,
                            subsiteUnsubscribeAction,
                            R.drawable.osnova_theme_ic_blacklist_unsubsribe,
                            if (isSandbox) authorName else subsiteName,
                            if (isSandbox) R.string.blacklist_author_unsubscribe_add else R.string.blacklist_subsite_unsubscribe_add,
                            if (isSandbox) R.string.blacklist_author_unsubscribe_added else R.string.blacklist_subsite_unsubscribe_added,
                            R.string.blacklist_cancel
                        )
                    ).apply { setCallback(blacklistCallback) }
                )
            }

            blackListItems.add(DividerListItem(marginRes = R.dimen.app_margin))

            blackListItems.add(
                BlacklistFeedBannerItemListItem(
                    BlacklistFeedBannerItemListItem.Data(
                        4,
                        entry.id,
                        reportAction,
                        R.drawable.osnova_theme_ic_blacklist_report,
                        textRes = R.string.blacklist_entry_report,
                        actionRes = R.string.blacklist_entry_reported
                    )
                ).apply { setCallback(blacklistCallback) }
            )

            blackListItems.add(DividerListItem())

            blackListItems.add(
                BlacklistFeedBannerFooterListItem(
                    6,
                    entry.id
                ).apply { setCallback(blacklistCallback) }
            )

            blackListItems.add(
                SpaceListItem(
                    SpaceListItem.Data(
                        colorRes = R.color.osnova_theme_skins_Background,
                        vertical = R.dimen.vertical_space
                    )
                )
            )
        } else if (entryIgnored == null) {
            blackListItems.add(
                EntryListItem(entry, EntryTopView.EntryScreen.Timeline).apply {
                    // Entry rows take entryListener, while every banner row takes
                    // blacklistCallback.
                    setListener(entryListener)
                }
            )
        }

        // The widget is keyed by entry.id whatever the list holds, including the empty case.
        return WidgetListItem(entry.id, blackListItems)
    }

    /**
     * Runs in viewModelScope, so a pending request is cancelled when the ViewModel is cleared.
     */
    private fun createRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val params = RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.CREATE)
        when (val result = createRepostUseCase(params)) {
            is Either.Success -> {
                val repost: Repost = result.value
                val blogName = Auth.instance.subsite?.name
                integerEvents.emit(
                    if (repost.isRepostCreatedInBlog(blogName)) {
                        R.string.repost_blog_created
                    } else {
                        repost.subsiteName
                    }
                )
            }
            is Either.Failure -> {
                val error = result.error
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (error is HttpException) {
                    // Any failure while reading the error body is only logged at debug level and
                    // leaves resultError null, so the fallback below fills it in.
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(), API.instance.retrofit)
                                as Converter<ResponseBody, *>
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // Set only after conversion succeeds; if convert throws, type stays
                        // "Unknown" for the log line below.
                        type = "HttpException: ${response?.raw()?.request()?.url()}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    // This branch always fills resultError with code -1 and a fixed message, so
                    // the generic fallback below is skipped.
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                // Reached for errors that are neither HTTP nor IO, for HTTP responses without an
                // error body, and when the body could not be parsed.
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = ArrayList()
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                    )
                }
                // A parsed error without a message falls back to the generic request-error
                // resource.
                messageEvents.emit(resultError.message ?: R.string.error_while_request)
            }
        }
    }

}
