/*
 * Runs the 18+ confirmation for a search screen when the user taps it, only while the user is
 * authorized. It checks the approval state on the IO dispatcher, then records the approval, turns
 * on NSFW blurring for the current subsite and calls the callback with true on the main thread.
 * Any throwable is turned into an OsnovaResultError: an HTTP error body is parsed, an IOException
 * gets a fixed message, and anything else falls back to the exception's own message. That error is
 * logged and emitted to toastFlow as an in-app toast.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.postEvent
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

import timber.log.Timber

/**
 * Подтверждение показа контента 18+.
 * Callback вызывается только для сабсайта с контентом 18+; ошибки показываются тостом.
 */
internal suspend fun SearchModel.adultApproveClick(manager: SearchModel.ItemsManager, callback: (isAdult: Boolean) -> Unit) {
    try {
        // An unauthorized user only triggers objectEvent with true and returns, so no network call
        // is made and the callback is never run.
        if (!auth.isAuthorized()) {
            objectEvent.postEvent(true)
            return
        }
        val isAdultSubsite = withContext(Dispatchers.IO) { isAdultApproved() }
        // When the check returns false nothing else happens: no state changes, no callback and no
        // toast.
        if (isAdultSubsite) {
            withContext(Dispatchers.IO) { setAdultApproved() }
            auth.subsite?.isBlurNsfw = true
            // The callback is switched to the main thread because it may touch UI, while both
            // network calls above run on IO.
            withContext(Dispatchers.Main) { callback(true) }
        }
    } catch (throwable: Throwable) {
        // Updated by the HTTP and IO branches below and printed in the fallback log line, so a
        // plain exception logs as "Unknown".
        var type = "Unknown"
        val error = when {
            throwable is HttpException -> {
                try {
                    val response = throwable.response()
                    // Builds a Gson converter with default-0 number adapters, so missing or bad
                    // numeric fields read as 0 instead of failing. The throwaway Retrofit instance
                    // exists only because responseBodyConverter needs one, and it sends no
                    // request.
                    val errorBodyConverter = GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                    )
                        .responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOfNulls<Annotation>(0),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                    // A null error body or a body that fails to parse yields null here, and the
                    // fallback below then supplies the message.
                    val parsed = response?.errorBody()?.let { errorBodyConverter.convert(it) as OsnovaResultError }
                    type = "HttpException: " + response?.raw()?.request?.url
                    parsed
                } catch (e: Exception) {
                    // A parse failure is logged at debug level only and never rethrown, so the
                    // toast is still shown.
                    Timber.d(e)
                    null
                }
            }
            throwable is IOException -> {
                type = "IOException"
                OsnovaResultError().apply {
                    this.message = "Ошибка при получении данных"
                    this.error = OsnovaError().apply {
                        this.code = -1
                        this.info = OsnovaErrorInfo()
                    }
                }.also {
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                }
            }
            else -> null
        }
        // The trailing also binds to the fallback object, not to the whole elvis, so this log line
        // runs only when no error was built above. For example, IllegalStateException("boom")
        // gives message "boom", code -1 and type "Unknown".
        val resultError = error ?: OsnovaResultError().apply {
            this.message = throwable.localizedMessage
            this.error = OsnovaError().apply {
                this.code = -1
                this.info = OsnovaErrorInfo()
            }
        }.also {
            Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
        }
        // A null message (for example, a parsed body without one) falls back to a string resource
        // id. The toast data accepts either a text or a resource.
        toastFlow.emit(
            InAppToastView.Data(
                resultError.message ?: R.string.error_while_request
            )
        )
    }
}
