package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.math.min
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.BlacklistInfoRepo
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.storage.EventsRepo
import ru.galnelio.osnova.storage.PagingRemoteKeyRepo
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutGetLastEntryUseCase
import ru.galnelio.osnova.usecase.timeout.TimeoutUpdateLastEntryUseCase
import ru.galnelio.osnova.util.helper.SessionHelper
import ru.galnelio.osnova.view.activity.OsnovaActivity
import ru.galnelio.osnova.view.listitem.EntryFlashListItem
import ru.galnelio.osnova.view.listitem.EventsItemListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.elbevik.app.torravo.R
import timber.log.Timber

class HomeChildModel : ViewModel() {

    private var page = 0

    private var isLoading = false

    private val timelineSettings: TimelineSettings

    private val tags: List<String>

    private val blacklistInfoRepo: BlacklistInfoRepo

    private val eventsRepo: EventsRepo

    private val entriesRepo: EntriesRepo

    private val pagingRemoteKeyRepo: PagingRemoteKeyRepo

    private val entryUnpublishUseCase: EntryUnpublishUseCase

    private val boosterHitsUseCase: BoosterHitsUseCase

    private val boosterClickUseCase: BoosterClickUseCase

    private val quizVoteUseCase: QuizVoteUseCase

    private val faveUseCase: FaveUseCase

    private val timeoutGetLastEntryUseCase: TimeoutGetLastEntryUseCase

    private val timeoutUpdateLastEntryUseCase: TimeoutUpdateLastEntryUseCase

    private val keywordsMuteUseCase: KeywordsMuteUseCase

    private val sessionHelper: SessionHelper

    private val firstIntFlow: MutableSharedFlow<Int>

    private val statusTextFlow: MutableSharedFlow<String>

    private val linkClickFlow: MutableSharedFlow<Pair<String, OsnovaTextView.LinkType>>

    private val inAppNotificationFlow: MutableSharedFlow<OsnovaActivity.InAppNotificationBundle>

    private val fifthIntFlow: MutableSharedFlow<Int>

    private val footerEvents: MutableSharedFlow<Any>

    private val clickEvents: MutableSharedFlow<Any>

    private val banResultFlow2: MutableSharedFlow<Int>

    private val muteEvents: MutableSharedFlow<Boolean>

    private val actionFlow3: MutableSharedFlow<Any>

    private val intEventFlow: MutableSharedFlow<Int>

    private val authUserIdLazy: Lazy<Int>

    private var currentTimelineSettings: TimelineSettings

    private var timelineConfiguration: TimeLineConfiguration

    private val entryLiveData: LiveData<EntryPojoMini>

    private val eventsLiveData: LiveData<List<DBEvent>>

    private val ratingsLiveData: LiveData<List<RatingPOJO>>

    private val eventCountLiveData: LiveData<Int>

    private val ratingCountLiveData: LiveData<Int>

    private val flashListener: EntryFlashListItem.Listener

    private val eventsHeaderListener: FeedBannerHeaderListItem.Listener

    private val eventsFooterListener: FeedBannerFooterListItem.Listener

    private val eventListener: EventsItemListItem.Listener

    private val ratingFooterListener: FeedBannerFooterListItem.Listener

    private val pageSize: Int
        get() = authUserIdLazy.value

    /**
     * Recomputed on each read, so it always reflects the current category and sorting.
     */
    private val storageKey: String
        get() = RepoTags.timelineKey(currentTimelineSettings.category, currentTimelineSettings.sorting)

    private fun removeRepost(entryId: Int, subsiteId: Int): Job {
        // The returned Job runs in viewModelScope, so it is cancelled when the ViewModel is
        // cleared. Callers may also cancel it.
        return viewModelScope.launch {
            val result = repostUseCase.execute(
                RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.REMOVE)
            )
            when (result) {
                is Either.Success -> {
                    val repost = result.value
                    val author = Auth.instance.subsite?.name
                    // The author name is null when no subsite is signed in. Which message is shown
                    // depends on whether the removed repost was on the user's own blog.
                    val messageId = if (repost.isRepostRemovedFromBlog(author)) {
                        R.string.repost_blog_removed
                    } else {
                        repost.subsiteName
                    }
                    listEvents.emit(messageId)
                }

                is Either.Failure -> {
                    val throwable = result.error
                    // Turns the failure into a server error model; falls back to a generic one
                    var errorType = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (throwable is HttpException) {
                        try {
                            val response = throwable.response()
                            // A converter is built from the shared Retrofit instance on every HTTP
                            // failure. If building or converting throws, the catch below leaves
                            // resultError null, so the generic fallback further down applies.
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    arrayOf<Annotation>(),
                                    API.instance.retrofit
                                ) as Converter<ResponseBody, *>
                            val errorBody = response?.errorBody()
                            // A missing error body also leaves resultError null and falls through
                            // to the generic fallback.
                            resultError = if (errorBody != null) {
                                converter.convert(errorBody) as OsnovaResultError
                            } else {
                                null
                            }
                            // Runs only after the body conversion succeeds. If conversion throws,
                            // errorType stays "Unknown" in the fallback log.
                            errorType = "HttpException: " + response?.raw()?.request?.url
                        } catch (e2: Exception) {
                            Timber.d(e2)
                        }
                    } else if (throwable is IOException) {
                        // IO failures get a fixed local message with code -1. They are logged
                        // here, and because resultError is now set, the fallback below does not
                        // log them again.
                        errorType = "IOException"
                        resultError = OsnovaResultError().apply {
                            message = "Ошибка при получении данных"
                            error = OsnovaError().apply {
                                code = -1
                                info = arrayListOf()
                            }
                        }
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: IOException, code: " + resultError.error?.code + ", message: " + resultError.message
                        )
                    }
                    // Covers throwables that are neither HTTP nor IO, HTTP errors with no body,
                    // and bodies that failed to parse. The message comes from localizedMessage,
                    // which can be null.
                    if (resultError == null) {
                        resultError = OsnovaResultError().apply {
                            message = throwable.localizedMessage
                            error = OsnovaError().apply {
                                code = -1
                                info = arrayListOf()
                            }
                        }
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: " + errorType + ", code: " + resultError.error?.code + ", message: " + resultError.message
                        )
                    }
                    // A null message falls back to the generic request-error string resource.
                    messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        }
    }

    // Builds the events widget: a header, at most [limit] events and a footer
    private fun buildEventsWidget(events: List<DBEvent?>, limit: Int): WidgetListItem {
        val items = ArrayList<Any>()
        val header = FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
                R.string.events,
                buttonText = R.string.timeline_widget_create,
                buttonColor = R.color.osnova_theme_skins_ButtonPrimaryPositive,
                backgroundColor = R.color.osnova_theme_skins_WidgetEventsBackground
            )
        )
        header.listener = eventsHeaderListener
        items.add(header)
        // Shows at most limit events. With 5 events and limit 3, the first 3 are shown. Null
        // entries are skipped, so fewer than limit items can appear. A limit of zero or less adds
        // no events.
        for (index in 0 until min(events.size, limit)) {
            events[index]?.let { event ->
                items.add(EventsItemListItem(event).apply { listener = eventListener })
            }
        }
        // The "more" key and flag are set only when events exceed the limit. With 5 events and
        // limit 3 the flag is true; with 3 events and limit 3 it is false.
        val footer = FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data(
                if (limit < events.size) "events_more" else "events",
                R.string.timeline_widget_show_more,
                R.color.osnova_theme_skins_TextPrimaryDefault,
                R.color.osnova_theme_skins_WidgetEventsBackground,
                limit < events.size
            )
        )
        footer.listener = eventsFooterListener
        items.add(footer)
        // 102 is the events widget id
        return WidgetListItem(102, items)
    }

    private fun buildFlashItem(mini: EntryPojoMini?): EntryFlashListItem? {
        // Returns null when flash is disabled in the timeline configuration or there is no entry,
        // so the caller must handle a missing item.
        return if (timelineConfiguration.isFlashEnabled && mini != null) {
            EntryFlashListItem(mini.entryId, mini.title, mini.subsiteId, mini.date).apply {
                listener = flashListener
            }
        } else {
            null
        }
    }

    private fun muteSubsite(type: Int, id: Int, action: Boolean): Job {
        return viewModelScope.launch {
            // action true mutes the id and false unmutes it.
            when (val result = subsiteMuteUseCase.execute(SubsiteMuteUseCase.Params(id, action))) {
                is Either.Success -> {
                    if (action) {
                        // Only types 1 and 2 change the in-memory blacklist. Any other type still
                        // reaches the save below with the maps unchanged.
                        when (type) {
                            1 -> blackListInfo.mutedAuthors.put(id, false)
                            2 -> blackListInfo.mutedSubsites.put(id, false)
                        }
                        messageFlow.emit(R.string.blacklist_user_banned)
                    } else {
                        when (type) {
                            1 -> blackListInfo.mutedSubsites.remove(id)
                            2 -> blackListInfo.mutedAuthors.remove(id)
                        }
                    }
                    // Persisted under the timeline key after both mute and unmute, so stored state
                    // matches the in-memory maps.
                    blacklistInfoRepo.save(blackListInfo, timeLineKey)
                }

                is Either.Failure -> {
                    val throwable = result.error
                    messageFlow.emit(
                        if (throwable is HttpException && throwable.code() == 400) {
                            R.string.error_while_mute_self
                        } else {
                            R.string.error_while_request
                        }
                    )
                }
            }
        }
    }
}
