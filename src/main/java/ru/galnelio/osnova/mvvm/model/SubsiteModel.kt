/*
 * Loads one subsite profile and carries out the changes the screen offers: muting the subsite or a
 * hashtag, subscribing, new-post alerts, and replacing the avatar or cover. Each action runs in
 * viewModelScope through a use case or the API. Results reach the UI through subsiteLiveData,
 * which holds the subsite paired with a changed flag, and through one-shot LiveData events and
 * shared flows for toasts, progress and errors. Use-case failures go through parseError to get a
 * user-facing message, and a generic string resource stands in when there is none. Image changes
 * take two steps: set imageType, then call uploadFile, which uploads the file, applies it and
 * resets imageType.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.getErrorMessage
import ru.galnelio.osnova.isSuccess
import ru.galnelio.osnova.isFailure
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.UploadFileUseCase
import ru.galnelio.osnova.usecase.blacklist.KeywordsMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteAvatarChangeUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteCoverChangeUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteCoverRemoveUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteMuteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Uses postValue rather than setValue, so it works from any thread, but the value arrives on the
 * main thread later. Reading currentSubsite straight after a call can still return the old pair.
 * The changed flag is true only when loadSubsite stores fresh server data.
 */
fun MutableLiveData<Pair<DBSubsite?, Boolean>>.setSubsiteValue(subsite: DBSubsite?, changed: Boolean = false) {
    postValue(subsite to changed)
}

/**
 * Built through Factory from the screen's argument Bundle. Construction reads subsiteId and starts
 * loadSubsite, so the Bundle must hold an Int under "subsiteId" or the cast fails when the object
 * is created.
 */
class SubsiteModel @AssistedInject constructor(
    @Assisted args: Bundle,
    private val subsitesRepo: SubsitesRepo,
    private val subsiteMuteUseCase: SubsiteMuteUseCase,
    private val subscribeNewPostsUseCase: SubsiteSubscribeNewPostsUseCase,
    private val subscribeUseCase: SubsiteSubscribeUseCase,
    private val coverRemoveUseCase: SubsiteCoverRemoveUseCase,
    private val coverChangeUseCase: SubsiteCoverChangeUseCase,
    private val avatarChangeUseCase: SubsiteAvatarChangeUseCase,
    private val uploadFileUseCase: UploadFileUseCase,
    private val keywordsMuteUseCase: KeywordsMuteUseCase,
    private val networkManager: NetworkManager,
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {

    /**
     * Chooses what the next uploadFile does with the uploaded file. With NONE the file is still
     * uploaded but is not applied anywhere, and no progress is shown.
     */
    enum class ImageType {
        AVATAR, COVER, NONE
    }

    @AssistedFactory
    interface Factory {
        fun create(args: Bundle): SubsiteModel
    }

    // The argument is stored under the property's name
    private val subsiteIdLazy = lazy {
        args.get("subsiteId") as Int
    }
    val subsiteId by subsiteIdLazy

    var imageType = ImageType.NONE

    /**
     * Starts as running so the screen shows loading before loadSubsite chooses a state.
     */
    val networkStateLiveData = MutableLiveData<NetworkState>(NetworkState.running)
    val subsiteLiveData = MutableLiveData<Pair<DBSubsite?, Boolean>>()
    val avatarUrlEvent = MutableLiveData<LiveDataEvent<String>>()
    val progressEvent = MutableLiveData<LiveDataEvent<Boolean>>()
    val coverThumbFlow = MutableSharedFlow<Embeds.DBThumb?>()
    val progressFlow = MutableSharedFlow<Boolean>()
    val errorIdEvent = MutableLiveData<LiveDataEvent<Int>>()
    val longEvent = MutableLiveData<LiveDataEvent<Long>>()

    /**
     * Reads the last delivered value only, so a subsite posted by setSubsiteValue but not yet
     * delivered is not seen here.
     */
    val currentSubsite get() = subsiteLiveData.value?.first
    val errorIdFlow = MutableSharedFlow<Int>()
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    var entriesSorting: Int? = null
    val userBannedEvent = MutableLiveData<LiveDataEvent<Int>>()
    val openBookmarksEvent = MutableLiveData<LiveDataEvent<Unit>>()
    val entriesPageFlow = MutableSharedFlow<Int>()

    /**
     * Taken from the last successful server load; null until one finishes.
     */
    var role: Int? = null
    /**
     * Captured once at construction. consumeCurrentChange compares it with the signed-in user to
     * detect a switch away from this subsite.
     */
    private var wasCurrentSubsite = subsiteId == auth.currentUserId()

    init {
        loadSubsite(subsiteId)
    }

    /**
     * Launched as its own coroutine, so uploadFile does not wait for it. A non-empty URL is posted
     * as an event and the progress state is left alone. An empty URL or a failure posts progress
     * false so the avatar spinner stops.
     */
    private fun avatarChange(attach: Attach) = viewModelScope.launch {
        when (val result = avatarChangeUseCase(attach)) {
            is Either.Success -> {
                val url = result.value
                if (!url.isNullOrEmpty()) {
                    postEvent(avatarUrlEvent, url)
                } else {
                    postEvent(progressEvent, false)
                }
            }
            is Either.Failure -> {
                postEvent(progressEvent, false)
            }
        }
    }

    /**
     * A suspend function, so uploadFile waits for it. On success it emits the new cover thumb and
     * posts the returned subsite, and it emits nothing to progressFlow. On failure it only emits
     * progress false.
     */
    private suspend fun coverChange(attach: Attach) {
        val params = SubsiteCoverChangeUseCase.Params(subsiteId, attach)
        when (val result = coverChangeUseCase(params)) {
            is Either.Success -> {
                coverThumbFlow.emit(result.value.cover)
                subsiteLiveData.setSubsiteValue(result.value)
            }
            is Either.Failure -> {
                progressFlow.emit(false)
            }
        }
    }

    /**
     * Updates Auth's stored subsite only when it has the same id as the loaded one. Other
     * subsites, or no stored subsite, leave Auth unchanged.
     */
    private fun updateAuthSubsite(subsite: DBSubsite) {
        auth.subsite?.let {
            if (it.id == subsite.id) {
                auth.saveSubsite(subsite)
            }
        }
    }

    // Turns a failed request into the error shown to the user and logs it
    private fun parseError(throwable: Throwable): OsnovaResultError {
        // Used only to label the log line.
        var type = "Unknown"
        var resultError: OsnovaResultError? = null
        // For HTTP errors, the error body is parsed as OsnovaResultError with a Gson instance
        // built here from the project's type adapters and identity field naming. Any parsing
        // exception is logged at debug level and leaves resultError null, which sends the error to
        // the generic branch below.
        if (throwable is HttpException) {
            try {
                val response = throwable.response()
                // A Retrofit instance is passed only because the responseBodyConverter signature
                // requires one.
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
                // A response with no error body also leaves resultError null. When parsing
                // succeeds, nothing is logged, because only the IO and generic branches log.
                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                type = "HttpException: ${response?.raw()?.request?.url}"
            } catch (e: Exception) {
                Timber.d(e)
            }
        } else if (throwable is IOException) {
            type = "IOException"
            val ioError = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            ioError.message = "Ошибка при получении данных"
            ioError.error = osnovaError
            resultError = ioError
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: $type, code: ${ioError.error?.code}, message: ${ioError.message}"
            )
        }
        // Reached for any other throwable, and for HTTP errors whose body was missing or could not
        // be parsed. The message is the exception's localized message, which may be null. Callers
        // then show R.string.error_while_request instead.
        if (resultError == null) {
            val unknownError = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            unknownError.message = throwable.localizedMessage
            unknownError.error = osnovaError
            resultError = unknownError
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: $type, code: ${unknownError.error?.code}, message: ${unknownError.message}"
            )
        }
        return resultError
    }

    /**
     * On success the cover thumb is cleared even if the use case returns no subsite, and only a
     * non-null subsite is posted. On failure, progress is stopped and the parsed error is shown as
     * a toast.
     */
    fun removeCover() = viewModelScope.launch {
        when (val result = coverRemoveUseCase(subsiteId)) {
            is Either.Success -> {
                val subsite = result.value
                coverThumbFlow.emit(null)
                subsite ?: return@launch
                subsiteLiveData.setSubsiteValue(subsite)
            }
            is Either.Failure -> {
                progressFlow.emit(false)
                toastFlow.emit(
                    InAppToastView.Data(parseError(result.exception).message ?: R.string.error_while_request)
                )
            }
        }
    }

    /**
     * imageType must be set before this call. It picks the progress channel, which is the
     * progressEvent LiveData for the avatar and progressFlow for the cover, and it picks the step
     * after the upload. It is read again after the suspending upload, so changing it in between
     * changes where the file is applied.
     */
    fun uploadFile(file: File) = viewModelScope.launch {
        if (imageType == ImageType.AVATAR) {
            postEvent(progressEvent, true)
        } else if (imageType == ImageType.COVER) {
            progressFlow.emit(true)
        }
        when (val result = uploadFileUseCase(file)) {
            is Either.Success -> {
                when (imageType) {
                    ImageType.AVATAR -> avatarChange(result.value)
                    // coverChange finishes before the next line runs, but avatarChange is only
                    // launched and may still be running.
                    ImageType.COVER -> coverChange(result.value)
                    else -> {}
                }
            }
            is Either.Failure -> {
                if (imageType == ImageType.AVATAR) {
                    postEvent(progressEvent, false)
                } else if (imageType == ImageType.COVER) {
                    progressFlow.emit(false)
                }
            }
        }
        // Reset whatever the outcome, so every upload needs imageType set again.
        imageType = ImageType.NONE
    }

    fun muteHashtag(hashtag: String) = viewModelScope.launch {
        val params = KeywordsMuteUseCase.Params(hashtag, true)
        // Always asks the use case to mute, because the second parameter is fixed to true.
        when (val result = keywordsMuteUseCase(params)) {
            is Either.Success -> {
                toastFlow.emit(InAppToastView.Data(R.string.message_hashtag_ignored))
            }
            is Either.Failure -> {
                toastFlow.emit(
                    InAppToastView.Data(parseError(result.exception).message ?: R.string.error_while_request)
                )
            }
        }
    }

    fun isCurrentSubsite() = auth.isCurrentSubsite(subsiteId)

    // True once the signed-in subsite is no longer this one; the flag is only updated then
    fun consumeCurrentChange(): Boolean {
        // Example: the screen opens on the user's own profile, so the flag is true, and the user
        // then switches account. The first call returns true and stores false, and later calls
        // return false. If this subsite was never the signed-in one, the result is always false.
        val wasCurrent = auth.currentUserId() != subsiteId && wasCurrentSubsite
        if (wasCurrent) {
            wasCurrentSubsite = auth.currentUserId() == subsiteId
        }
        return wasCurrent
    }

    fun loadSubsite(id: Int) {
        // For the signed-in subsite, the screen shows success at once with Auth's cached copy
        // while a fresh copy loads. Other subsites show running.
        networkStateLiveData.value =
            if (isCurrentSubsite()) NetworkState.success else NetworkState.running
        if (isCurrentSubsite()) {
            auth.subsiteFlow.value?.let { subsiteLiveData.setSubsiteValue(it) }
        }
        viewModelScope.launch {
            kotlin.runCatching {
                // When offline, only the error flow is emitted and networkStateLiveData keeps the
                // value set above.
                if (!networkManager.isConnected()) {
                    errorIdFlow.emit(R.string.error_network_connection)
                    return@launch
                }
                // Exceptions thrown by the request or the repository reach onFailure below.
                val result = withContext(Dispatchers.IO) {
                    api.methodsV2.subsite(id).result
                }
                val subsite = result?.subsite
                // A missing result or subsite emits an error and leaves networkStateLiveData
                // unchanged.
                if (result == null || subsite == null) {
                    errorIdFlow.emit(R.string.error_loading_wrong)
                    return@runCatching
                }
                // The entity returned by the repository is the one that is shown and passed to
                // Auth.
                val dbSubsite = withContext(Dispatchers.IO) {
                    subsitesRepo.insertSubsiteV2(subsite)
                }
                role = result.role
                subsiteLiveData.setSubsiteValue(dbSubsite, true)
                networkStateLiveData.value = NetworkState.success
                updateAuthSubsite(dbSubsite)
            }.onFailure {
                if (!isCurrentSubsite()) {
                    networkStateLiveData.value = NetworkState.failed(R.string.error_loading_wrong)
                } else {
                    errorIdFlow.emit(R.string.error_loading_wrong)
                }
            }
        }
    }

    fun muteSubsite(mute: Boolean, type: DBSubsite.SubsiteSubType?) = viewModelScope.launch {
        when (val result = subsiteMuteUseCase(SubsiteMuteUseCase.Params(subsiteId, mute))) {
            is Either.Success -> {
                // PERSONAL_BLOG uses the user wording. Any other type, including null, uses the
                // subsite wording.
                val message = when (type) {
                    DBSubsite.SubsiteSubType.PERSONAL_BLOG -> {
                        if (mute) R.string.message_ignored_user else R.string.message_unignored_user
                    }
                    else -> {
                        if (mute) R.string.message_ignored_subsite else R.string.message_unignored_subsite
                    }
                }
                val image = if (mute)
                    R.drawable.osnova_theme_ic_spoiler_hide
                else
                    R.drawable.osnova_theme_ic_spoiler_show
                toastFlow.emit(InAppToastView.Data(message, image))
                // The posted value copies currentSubsite. If no subsite has been delivered yet, a
                // null subsite is posted.
                subsiteLiveData.setSubsiteValue(currentSubsite?.copy(isMuted = mute))
            }
            is Either.Failure -> {
                toastFlow.emit(
                    InAppToastView.Data(parseError(result.exception).message ?: R.string.error_while_request)
                )
            }
        }
    }

    /**
     * The subsiteId parameter shadows the property, so the use case and the repository lookup use
     * the given id, while the posted value is a copy of currentSubsite. The repository is read
     * after the use case returns. On success, counters and isSubscribed come from the stored row.
     * On failure, only isSubscribed is copied back, so the button matches what is stored. With no
     * stored row, nothing is posted.
     */
    fun subscribeChange(subsiteId: Int, tag: String, subscribe: Boolean) =
        viewModelScope.launch {
            val result = subscribeUseCase(
                SubsiteSubscribeUseCase.Params(subsiteId, tag, subscribe)
            )
            val subsite = withContext(Dispatchers.IO) {
                subsitesRepo.getSubsiteById(subsiteId)
            }
            if (result.isSuccess) {
                subsite?.let {
                    subsiteLiveData.setSubsiteValue(currentSubsite?.copy(
                            counters = it.counters,
                            isSubscribed = it.isSubscribed
                        )
                    )
                }
            } else if (result.isFailure) {
                toastFlow.emit(InAppToastView.Data(result.getErrorMessage() ?: R.string.error_while_request))
                subsite?.let {
                    subsiteLiveData.setSubsiteValue(currentSubsite?.copy(
                            isSubscribed = it.isSubscribed
                        )
                    )
                }
            }
        }

    fun subscribeNewPosts(subsite: DBSubsite) = viewModelScope.launch {
        // Flips the flag, treating null as false. Example: null or false sends true and posts
        // true, and true sends false and posts false. The posted copy is built from the passed
        // subsite, not from currentSubsite.
        when (val result = subscribeNewPostsUseCase(
            SubsiteSubscribeNewPostsUseCase.Params(subsite.id, subsite.isSubscribedToNewPosts != true)
        )) {
            is Either.Success -> {
                subsiteLiveData.setSubsiteValue(subsite.copy(isSubscribedToNewPosts = subsite.isSubscribedToNewPosts != true)
                )
            }
            is Either.Failure -> {
                toastFlow.emit(
                    InAppToastView.Data(parseError(result.exception).message ?: R.string.error_while_request)
                )
            }
        }
    }

    /**
     * Posts Auth's cached subsite again with changed set to false. Nothing happens for another
     * user's subsite or when Auth holds no subsite.
     */
    fun refreshCurrentSubsite() {
        if (!isCurrentSubsite()) return
        auth.subsiteFlow.value?.let {
            subsiteLiveData.setSubsiteValue(it)
        }
    }
}
