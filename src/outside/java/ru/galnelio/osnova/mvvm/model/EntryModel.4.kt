package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.subsites.SubsitesUseCase
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.comment.CommentCreateUseCase
import ru.galnelio.osnova.usecase.entry.EntryEtcControlsUseCase
import ru.galnelio.osnova.usecase.entry.EntryUnpublishUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.repost.RepostSubsitesUseCase
import ru.galnelio.osnova.usecase.repost.RepostUseCase
import ru.galnelio.osnova.usecase.subsite.BanInSubsiteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteUseCase
import ru.galnelio.osnova.util.Layout
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.FileListItem
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

class EntryModel constructor(
) : BaseViewModel() {
    private lateinit var entryUrl: String

    private var selectedCommentId: Int? = null

    private lateinit var networkManager: NetworkManager

    private lateinit var entryUseCase2: ru.galnelio.osnova.entry.EntryUseCase
    private lateinit var entryVoteUseCase: EntryVoteUseCase
    private lateinit var entryUnpublishUseCase: EntryUnpublishUseCase
    private lateinit var quizLoadUseCase: QuizLoadUseCase
    private lateinit var quizVoteUseCase: QuizVoteUseCase
    private lateinit var repostSubsitesUseCase: RepostSubsitesUseCase
    private lateinit var faveUseCase: FaveUseCase
    private lateinit var banInSubsiteUseCase: BanInSubsiteUseCase
    private lateinit var subsiteUseCase: SubsiteUseCase
    private lateinit var subsitesUseCase: SubsitesUseCase
    private lateinit var subsiteSubscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase
    private lateinit var subsiteSubscribeUseCase: SubsiteSubscribeUseCase
    private lateinit var keywordsMuteUseCase: KeywordsMuteUseCase
    private lateinit var entryEtcControlsUseCase: EntryEtcControlsUseCase
    private lateinit var subsiteMuteUseCase: SubsiteMuteUseCase
    private lateinit var commentCreateUseCase: CommentCreateUseCase
    private lateinit var layout: Layout
    private lateinit var fileUploader: FileUploader
    private lateinit var gson: Gson
    private lateinit var auth: Auth
    private var action: Action? = null
    private var commentsSorting: CommentsSorting? = null
    private var loading = false
    private lateinit var itemsManager: ItemsManager
    private lateinit var mentionListener: MentionListener
    private lateinit var fileListItemListener: FileListItem.Listener
    private var isRefreshing = false

    /**
     * value is the integer code for each action.
     */
    enum class Action(val value: Int) {
        NONE(0),
        SCROLL_TO_COMMENT(1),
        SCROLL_TO_COMMENTS(2),
        SCROLL_TO_NEW_COMMENT(3),
        SCROLL_TO_CREATED_COMMENT(4)
    }

    /**
     * No-op when the web view item has no view holder attached.
     */
    private fun destroyItemViewHolder() {
        val viewHolder = itemsManager.webViewItem.viewHolder
        viewHolder?.run { destroy() }
    }

    /**
     * Runs in viewModelScope, so the request is cancelled when the view model is cleared. On
     * success the counters and entry are updated and pushed to observers. On failure a toast is
     * always emitted.
     */
    private fun createRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val params = RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.CREATE)
        when (val either = repostUseCase.execute(params)) {
            is Either.Success -> {
                val repost = either.value
                // counters is mutated in place, so the same entry object is posted again below.
                var count: Embeds.EntryCounters? = entry?.counters
                // Counters may be absent on the entry; then only repostedByMe changes.
                if (count != null) count.reposts = repost.count
                // Any repost by the current user marks the entry: mineCount 2 gives true, 0 gives
                // false.
                entry?.repostedByMe = repost.mineCount > 0
                adapterItems.postValue(AdapterItems(itemsManager.itemList, true))
                entry?.let { entryLiveData.postValue(it) }
                // The event carries either a string resource (repost went to the user's own blog)
                // or the target subsite name. A null auth.subsite name is passed through to
                // isRepostCreatedInBlog as is.
                postEvent(notifyEvents, if (repost.isRepostCreatedInBlog(auth.subsite?.name)) {
                    R.string.repost_blog_created
                } else {
                    repost.subsiteName
                })
            }
            is Either.Failure -> {
                val error = either.exception
                var type = "Unknown"
                var resultError: OsnovaResultError?
                // Parse the API error body, falling back to a generic error
                if (error is HttpException) {
                    // Reset so that a failed parse falls through to the generic error below rather
                    // than leaving resultError unassigned.
                    resultError = null
                    try {
                        val response = error.response()
                        // Builds a one-off Gson converter for the error body. IDENTITY naming
                        // means JSON keys must match OsnovaResultError field names exactly.
                        val converter = GsonConverterFactory.create(
                            GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()
                        ).responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOf(),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                        // A missing error body leaves resultError null, so the generic fallback
                        // below takes over. A body that fails to convert throws into the catch
                        // instead.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // Set only after conversion succeeds. If the converter throws, type stays
                        // "Unknown" in the fallback log.
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    // Network failures get code -1 and a fixed message, so the generic fallback
                    // below is skipped for them.
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                } else {
                    resultError = null
                }
                // Reached for non-HTTP, non-IO errors, for HTTP errors with no body and for HTTP
                // bodies that failed to parse.
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    // localizedMessage may be null; the toast then falls back to
                    // R.string.error_while_request.
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                // emit suspends until the toast is collected or buffered, which is why this runs
                // inside the coroutine.
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    /**
     * Mirrors createRepost with Action.REMOVE. On success only the repost counter is refreshed,
     * and the result goes to actionEvents2.
     */
    private fun removeRepost(entryId: Int, subsiteId: Int) = viewModelScope.launch {
        val params = RepostUseCase.Params(entryId, subsiteId, RepostUseCase.Params.Action.REMOVE)
        when (val either = repostUseCase.execute(params)) {
            is Either.Success -> {
                val repost = either.value
                var count: Embeds.EntryCounters? = entry?.counters
                if (count != null) count.reposts = repost.count
                adapterItems.postValue(AdapterItems(itemsManager.itemList, true))
                entry?.let { entryLiveData.postValue(it) }
                // A string resource when the repost is removed from the user's own blog, otherwise
                // the subsite name.
                postEvent(actionEvents2, if (repost.isRepostRemovedFromBlog(auth.subsite?.name)) {
                    R.string.repost_blog_removed
                } else {
                    repost.subsiteName
                })
            }
            is Either.Failure -> {
                val error = either.exception
                var type = "Unknown"
                var resultError: OsnovaResultError?
                // Parse the API error body, falling back to a generic error
                if (error is HttpException) {
                    // Reset so that a failed parse falls through to the generic error below.
                    resultError = null
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create(
                            GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()
                        ).responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOf(),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                        // A missing error body leaves resultError null for the fallback. A
                        // malformed body throws into the catch.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        // Set only after conversion succeeds; otherwise type stays "Unknown".
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    type = "IOException"
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    resultError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${resultError.error?.code}, message: ${resultError.message}")
                } else {
                    resultError = null
                }
                // Covers non-HTTP, non-IO errors, HTTP errors with no body and unparsable HTTP
                // bodies.
                if (resultError == null) {
                    resultError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    // May be null; the toast then uses R.string.error_while_request.
                    resultError.message = error.localizedMessage
                    resultError.error = osnovaError
                    Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                }
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }
}
