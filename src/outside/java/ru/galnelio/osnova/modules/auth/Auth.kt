package ru.galnelio.osnova.modules.auth

import android.content.Context

import com.facebook.FacebookSdk
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig

import java.io.IOException
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.devicetoken.DeviceTokenManager
import ru.galnelio.osnova.mapper.SubsiteV2Mapper
import ru.galnelio.osnova.preferences.SharedPreferenceStorage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError

import timber.log.Timber

class Auth(
    context: Context,
    osnovaConfiguration: OsnovaConfiguration,
    private val gson: Gson,
    private val api: API,
    private val preferenceStorage: SharedPreferenceStorage,
    private val subsiteMapper: SubsiteV2Mapper,
    private val deviceTokenManager: DeviceTokenManager,
    private val coroutineScope: CoroutineScope
) {
    interface AuthCallback {
        fun onSubsiteUpdated(subsite: DBSubsite?)
        fun onLoggedOut()
        fun onError(errorMessage: String?) {}
    }

    private var callback: AuthCallback? = null

    /**
     * Seeded from stored JSON; unreadable or incompatible JSON starts the session with no subsite
     * rather than failing construction.
     */
    private val subsiteFlow: MutableStateFlow<DBSubsite?> = MutableStateFlow(try {
        gson.fromJson(preferenceStorage.getUserInfo2(), DBSubsite::class.java)
    } catch (e: Exception) {
        null
    })

    /**
     * Emits null until collected, and stops following subsiteFlow 5000 ms after the last collector
     * leaves.
     */
    private val userIdFlow: StateFlow<Int?> = subsiteFlow
        .map { it?.id }
        .stateIn(
            coroutineScope,
            SharingStarted.WhileSubscribed(5000),
            null
        )

    init {
        // Init facebook SDK
        FacebookSdk.setApplicationId(osnovaConfiguration.facebookAppId)
        FacebookSdk.setClientToken(osnovaConfiguration.facebookClientToken)
        // The application id and client token are set before initializing so the SDK starts with
        // them.
        FacebookSdk.sdkInitialize(context, null)

        // Init Twitter SDK
        val twitterConfig = TwitterConfig.Builder(context)
            .twitterAuthConfig(TwitterAuthConfig(osnovaConfiguration.twitterConsumerKey, osnovaConfiguration.twitterConsumerSecret))
            .build()
        Twitter.initialize(twitterConfig)

        // Any completion reported by the API clears the stored account, the device tokens and the
        // subsite flow.
        api.setCompletionListener {
            removeAccountInfo()
        }
    }

    private fun storeSubsiteJson(json: String?) {
        preferenceStorage.setUserInfo(json)
    }

    private fun saveSubsite(subsite: DBSubsite?) {
        // A null subsite is stored as the JSON literal "null".
        val json = gson.toJson(subsite)
        storeSubsiteJson(json)
        // With no subsite, adult entries settings are marked unavailable.
        preferenceStorage.setAdultEntriesSettingsAvailable(subsite?.isAdult ?: false)
    }

    val subsiteId: Int?
        get() = subsite?.id

    fun getSubsiteFlow(): MutableStateFlow<DBSubsite?> {
        return subsiteFlow
    }

    val subsite: DBSubsite?
        get() = subsiteFlow.value

    fun getApi(): API {
        return api
    }

    fun getPreferenceStorage(): SharedPreferenceStorage {
        return preferenceStorage
    }

    fun getSubsiteMapper(): SubsiteV2Mapper {
        return subsiteMapper
    }

    fun getUserIdFlow(): StateFlow<Int?> {
        return userIdFlow
    }

    val isAdultSubsite: Boolean
        get() = subsite?.isAdult ?: false

    /**
     * A missing subsite or an id of 0 or below both count as having no subsite.
     */
    val hasSubsite: Boolean
        get() = (subsite?.id ?: 0) > 0

    /**
     * Утилитарный метод, для выяснения есть ли в свойствах после логина переданный id или нет.
     *
     * @param id - для проверки на актуальность
     * @return `true` — в случае если переданный id является actual Id, иначе — `false`.
     * */
    fun isCurrentSubsite(id: Int?): Boolean {
        // A null id never matches, even when no subsite is stored.
        return id != null && hasSubsite && subsiteId == id
    }

    fun isPlus(): Boolean {
        return subsite?.isPlus == true
    }

    /**
     * flag from subsite object
     *
     * @return `true` — in case promo blocks should be hidden
     * */
    fun shouldHidePromoBlocks(): Boolean {
        return subsite?.hidePromoBlocks ?: false
    }

    fun removeAccountInfo() {
        // The emit runs in a launched coroutine, so subsite may still return the old value briefly
        // after this returns, while preferences are cleared at once.
        coroutineScope.launch { subsiteFlow.emit(null) }
        preferenceStorage.setUserInfo("")
        deviceTokenManager.clearTokens()
        callback?.onLoggedOut()
    }

    fun setAccountInfo(subsite: DBSubsite?, notify: Boolean = true) {
        saveSubsite(subsite)
        // The flow is updated asynchronously, after the subsite has already been written to
        // preferences.
        coroutineScope.launch { subsiteFlow.emit(subsite) }
        if (notify) callback?.onSubsiteUpdated(subsite)
    }

    fun setCallback(callback: AuthCallback?) {
        this.callback = callback
    }

    fun updateUserInfo(callback: AuthCallback?, force: Boolean = false) {
        // Without a device token no request is made and the user is treated as logged out.
        if (deviceTokenManager.getDeviceToken().isEmpty()) {
            removeAccountInfo()
            // removeAccountInfo already notified the registered callback, so a callback that is
            // also registered receives onLoggedOut twice.
            callback?.onLoggedOut()
        } else {
            coroutineScope.launch {
                try {
                    val methods = api.getMethodsV2()
                    val result = methods.subsiteMe()
                    val subsite = subsiteMapper.convert(result.result)
                    setAccountInfo(subsite)
                    // setAccountInfo already notified the registered callback; this notifies the
                    // one passed in, which may be the same object.
                    callback?.onSubsiteUpdated(subsite)
                } catch (e: Throwable) {
                    // The time is stored only on failure, as epoch milliseconds in decimal.
                    preferenceStorage.setUserInfoLastUpdate(Date().time.toString())

                    val errorResult = parseError(e)

                    val errorCode = errorResult.error?.code
                    when (errorCode) {
                        // Only the callback is notified here; stored account info is kept.
                        401, 403 -> callback?.onLoggedOut()
                        // the error is parsed and logged once more for the message
                        else -> callback?.onError(parseError(e).message)
                    }
                }
            }
        }
    }

    /**
     * Never returns null; anything that cannot be parsed becomes a generic error with code -1.
     */
    private fun parseError(e: Throwable): OsnovaResultError {
        var errorType = "Unknown"

        var errorResult: OsnovaResultError? = when (e) {
            is HttpException -> {
                var httpErrorResult: OsnovaResultError? = null
                try {
                    val response = e.response()
                    // Lenient adapters default unparsable numbers to zero, so a malformed error
                    // body still converts.
                    val errorConverter = GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(
                                Int::class.javaPrimitiveType,
                                IntegerDefault0Adapter()
                            )
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(
                                Long::class.javaPrimitiveType,
                                LongDefault0Adapter()
                            )
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(
                                Double::class.javaPrimitiveType,
                                DoubleDefault0Adapter()
                            )
                            .registerTypeAdapter(
                                OsnovaErrorInfo::class.java,
                                OsnovaErrorInfoAdapter()
                            )
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                    ).responseBodyConverter(
                        OsnovaResultError::class.java,
                        emptyArray(),
                        Retrofit.Builder().baseUrl("https://test.com").build()
                    ) as Converter<ResponseBody, *>

                    // Null when there is no error body, which sends control to the generic
                    // fallback below.
                    httpErrorResult = response?.errorBody()?.let { errorConverter.convert(it) as OsnovaResultError }
                    // Set only after conversion succeeds; if conversion throws, the type stays
                    // "Unknown" and the exception is logged at debug level only.
                    errorType = "HttpException: ${response?.raw()?.request?.url}"
                } catch (e: Exception) {
                    Timber.d(e)
                }
                httpErrorResult
            }

            is IOException -> {
                val errorResult = OsnovaResultError()
                val error = OsnovaError()
                // -1 marks a client-side failure, distinct from any HTTP status code.
                error.code = -1
                error.info = OsnovaErrorInfo()
                errorResult.message = "Ошибка при получении данных"
                errorResult.error = error
                errorType = "IOException"
                Timber.e(
                    e,
                    "OsnovaDisposable: onError, type: $errorType, code: ${errorResult.error?.code}, message: ${errorResult.message}"
                )
                errorResult
            }

            else -> null
        }

        // Reached for throwables that are neither HTTP nor IO, and for HTTP errors without a
        // parsable body.
        if (errorResult == null) {
            errorResult = OsnovaResultError()
            val error = OsnovaError()
            error.code = -1
            error.info = OsnovaErrorInfo()
            errorResult.message = e.localizedMessage
            errorResult.error = error
            Timber.e(
                e,
                "OsnovaDisposable: onError, type: $errorType, code: ${errorResult.error?.code}, message: ${errorResult.message}"
            )
        }

        return errorResult
    }
}
