/*
 * Keeps the signed-in subsite as JSON in preferences and mirrors it in a state flow that every
 * read method consults, so login, logout and refresh have to go through this class to keep both in
 * step. Construction sets up the Facebook and Twitter SDKs and points the API's completion
 * listener at logout. refreshUserInfo fetches the current subsite in the given scope, maps it and
 * logs it in. On failure it builds an OsnovaResultError: codes 401 and 403 are reported as a
 * logout, and any other code as an error message.
 */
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

class AuthImpl(
  context: Context,
  osnovaConfiguration: OsnovaConfiguration,
  private val gson: Gson,
  val api: API,
  val preferenceStorage: SharedPreferenceStorage,
  val subsiteMapper: SubsiteV2Mapper,
  private val deviceTokenManager: DeviceTokenManager,
  private val coroutineScope: CoroutineScope
) :
  Auth {

  /**
   * The one stored listener, replaced through setCallback. login notifies it only when
   * notifyCallback is true, and every logout notifies it.
   */
  private var callback: Auth.AuthCallback? = null

  /**
   * Seeded from preferences, so a saved session is restored as soon as the class is built.
   */
  override val subsiteState = MutableStateFlow(loadSubsite())
  /**
   * Emits the current subsite's id or null. It reads null until first collected, and sharing stops
   * 5000 ms after the last collector leaves.
   */
  override val userIdFlow = subsiteState.map { it?.id }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(5000),
    null)

  init {
    FacebookSdk.setApplicationId(osnovaConfiguration.facebookApplicationId)
    FacebookSdk.setClientToken(osnovaConfiguration.facebookClientToken)
    FacebookSdk.sdkInitialize(context, null)

    // Twitter
    val config = TwitterConfig.Builder(context)
      .twitterAuthConfig(TwitterAuthConfig(osnovaConfiguration.twitterConsumerKey, osnovaConfiguration.twitterConsumerSecret)).build()
    Twitter.initialize(config)

    // Any completion the API reports through this listener ends the session.
    api.completionListener = {
      logout();
    }
  }

  private fun loadSubsite(): DBSubsite? {
    return try {
      // A parse failure yields null, which every read method treats as signed out.
      gson.fromJson(preferenceStorage.userInfo, DBSubsite::class.java)
    } catch (e: Exception) {
      null
    }
  }

  /**
   * A missing subsite, or an id of 0 or below, counts as unauthorized.
   */
  override fun isAuthorized() = (getCurrentSubsite()?.id ?: 0) > 0

  override fun login(subsite: DBSubsite?, notifyCallback: Boolean) {
    // Persisted and published synchronously, so getCurrentSubsite returns the new subsite at once.
    saveSubsite(subsite)
    // Set directly rather than emitted in the scope, so readers see the new subsite as soon as
    // login returns.
    subsiteState.value = subsite
    if (notifyCallback) callback?.onSubsiteUpdated(subsite)
  }

  override fun logout() {
    // The flow is cleared in a launched coroutine, while preferences and tokens are cleared at
    // once. Right after logout returns, getCurrentSubsite may still report the old subsite.
    coroutineScope.launch {
      subsiteState.emit(null)
    }
    preferenceStorage.userInfo = ""
    deviceTokenManager.clearTokens()
    callback?.onLoggedOut()
  }

  override fun currentUserId(): Int? = getCurrentSubsite()?.id

  override fun isCurrentSubsite(subsiteId: Int?): Boolean {
    // A null id never matches, even when the user is signed in.
    if (subsiteId == null || !isAuthorized()) return false

    return getCurrentSubsite()?.id == subsiteId
  }

  override fun isPlusSubsite(): Boolean {
    return getCurrentSubsite()?.isPlus ?: false
  }

  override fun isAdultSubsite(): Boolean {
    return getCurrentSubsite()?.isAdult ?: false
  }

  override fun refreshUserInfo(authCallback: Auth.AuthCallback?, alertIfUnauthorized: Boolean) {
    val deviceToken = deviceTokenManager.deviceToken
    // Without a device token no request is made. The session is cleared and the caller's callback
    // also hears onLoggedOut.
    if (deviceToken.isEmpty()) {
      logout()
      authCallback?.onLoggedOut()
      return
    }
    coroutineScope.launch {
      try {
        val result = api.methodsV2.subsiteMe()
        val subsite = subsiteMapper.convert(result.result)
        // The subsite is stored and published before the caller's callback is told.
        login(subsite)
        authCallback?.onSubsiteUpdated(subsite)
      } catch (e: Throwable) {
        handleRefreshError(e, authCallback)
      }
    }
  }

  private fun handleRefreshError(e: Throwable, authCallback: Auth.AuthCallback?) {
    // Stamps the failure time in epoch milliseconds, kept as a string.
    preferenceStorage.userInfoLastUpdate = Date().time.toString()

    val resolved = resolveError(e)
    when (resolved.error?.code) {
      // Reports the logout to the caller but leaves the stored subsite in place.
      401, 403 -> authCallback?.onLoggedOut()
      // The resolved error supplies the message passed to the callback
      else -> authCallback?.onError(resolved.message)
    }
  }

  // Turns a failed request into an OsnovaResultError and logs it
  private fun resolveError(e: Throwable): OsnovaResultError {
    var type = "Unknown"
    var error: OsnovaResultError? = null

    // The url is recorded only when the body parses. If parsing throws, error stays null and falls
    // through to the generic error below.
    if (e is HttpException) {
      try {
        error = parseErrorBody(e)
        type = "HttpException: ${e.response()?.raw()?.request?.url}"
      } catch (ex: Exception) {
        Timber.d(ex)
      }
    } else if (e is IOException) {
      error = createError("Ошибка при получении данных")
      Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}")
      type = "IOException"
    }

    // Catches every other throwable, an HTTP error without a body, or a body that failed to parse.
    // All of these get code -1 and the exception's own message.
    if (error == null) {
      error = createError(e.localizedMessage)
      Timber.e(
        e,
        "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}"
      )
    }

    return error
  }

  private fun parseErrorBody(e: HttpException): OsnovaResultError? {
    val response = e.response()

    // A fresh Gson is built on every call. It uses lenient adapters for strings, numbers and the
    // error info type, and IDENTITY keeps JSON keys equal to field names.
    val converterFactory = GsonConverterFactory.create(
      GsonBuilder()
        .registerTypeAdapter(String::class.java, StringAdapter())
        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
        .registerTypeAdapter(java.lang.Integer.TYPE, IntegerDefault0Adapter())
        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
        .registerTypeAdapter(java.lang.Long.TYPE, LongDefault0Adapter())
        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
        .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefault0Adapter())
        .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .create()
    )

    val converter: Converter<ResponseBody, *> = converterFactory
      .responseBodyConverter(
        OsnovaResultError::class.java,
        arrayOf<Annotation>(),
        Retrofit.Builder().baseUrl("https://test.com").build()
      ) as Converter<ResponseBody, *>

    val body = response?.errorBody()
    // A missing error body returns null, which sends resolveError to its fallback.
    return if (body == null) null else converter.convert(body) as OsnovaResultError
  }

  private fun createError(message: String?): OsnovaResultError {
    val error = OsnovaError()
    // Code -1 marks an error made locally, as opposed to one parsed from a response.
    error.code = -1
    error.info = OsnovaErrorInfo()
    val result = OsnovaResultError()
    result.message = message
    result.error = error
    return result
  }

  override fun isAdultSubsiteFlag(): Boolean {
    // Reads hidePromoBlocks, not isAdult.
    return getCurrentSubsite()?.hidePromoBlocks ?: false
  }

  override fun getCurrentSubsite() = subsiteState.value

  fun saveAccountInfo(accountInfo: String) {
    preferenceStorage.userInfo = accountInfo
  }

  override fun saveSubsite(subsite: DBSubsite?) {
    // A null subsite is written as JSON null, which loadSubsite reads back as null. The adult
    // setting then turns off.
    val json = gson.toJson(subsite)
    saveAccountInfo(json)
    preferenceStorage.adultEntriesSettingsAvailable = subsite?.isAdult ?: false
  }

  fun setCallback(callback: Auth.AuthCallback?) {
    this.callback = callback
  }
}
