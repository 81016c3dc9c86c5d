/*
 * Extension on SearchHashtagModel that saves the user's NSFW blur preference through the user use
 * case and then runs a callback on the main thread. Failures are sorted by kind. An HTTP error has
 * its error body parsed into OsnovaResultError with a locally built Gson converter. An I/O error
 * gets a fixed message. Anything else, or an HTTP error with no parsable body, falls back to the
 * exception's own message. The chosen message is emitted on toastFlow for display.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.CancellationException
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
 * Runs the update, then onDone; any throwable other than cancellation is caught and turned into an
 * error toast instead of escaping the caller.
 */
internal suspend fun SearchHashtagModel.blurContentStateChanged(
    nsfw: Boolean,
    onDone: () -> Unit
) = runCatching {
    // When no current user id is available, -1 is passed in its place.
    userUseCase.subsiteUpdateBlurNsfw(nsfw, auth.currentUserId() ?: -1)
    // Reached only if the update returned normally, so a failed update never calls onDone.
    withContext(Dispatchers.Main) {
        onDone()
    }
}.onFailure {
    // runCatching also catches CancellationException; rethrowing it keeps coroutine cancellation
    // from being shown as an error toast.
    if (it is CancellationException) throw it
    // Stays "Unknown" unless a branch below sets it; it is used only in the log line.
    var type = "Unknown"
    val error: OsnovaResultError = when {
        it is HttpException -> {
            var result: OsnovaResultError? = null
            try {
                val response = it.response()
                val gson = GsonBuilder()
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
                // The base URL is only needed to build the error body converter
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://test.com")
                    .build()
                val converter = GsonConverterFactory.create(gson)
                    .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), retrofit) as Converter<ResponseBody, *>
                // A missing error body gives null here, so the fallback below is used; any parse
                // or conversion exception is logged at debug level and also leaves result null.
                result = response?.errorBody()?.let { body ->
                    return@let converter.convert(body) as OsnovaResultError
                }
                // Example: a response without an error body still sets the type to the request
                // URL, then falls through to the fallback with code -1 and the exception's
                // localized message.
                type = "HttpException: ${response?.raw()?.request?.url}"
            } catch (exception: Exception) {
                Timber.d(exception)
            }
            result
        }
        it is IOException -> {
            type = "IOException"
            val result = OsnovaResultError()
            val osnovaError = OsnovaError()
            osnovaError.code = -1
            osnovaError.info = OsnovaErrorInfo()
            result.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
            result.error = osnovaError
            Timber.e(it, "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}")
            result
        }
        else -> {
            // Any other throwable yields null so the run block below builds the result.
            null
        }
    } ?: run {
        val result = OsnovaResultError()
        val osnovaError = OsnovaError()
        osnovaError.code = -1
        osnovaError.info = OsnovaErrorInfo()
        result.message = it.localizedMessage
        result.error = osnovaError
        Timber.e(it, "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}")
        result
    }
    // A null message, possible when localizedMessage is null, falls back to the generic
    // request-error string resource.
    toastFlow.emit(
        InAppToastView.Data(
            error.message ?: R.string.error_while_request
        )
    )
}
