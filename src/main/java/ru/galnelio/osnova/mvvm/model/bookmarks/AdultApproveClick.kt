/*
 * Handles a confirmation to show adult content: an unauthorized user gets a messages event, and a
 * verified adult has the blur lifted on the server and locally before the callback runs. Any
 * failure becomes an OsnovaResultError, which is logged on some paths and then shown as a toast.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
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
import java.io.IOException

internal suspend fun BookmarksModel.adultApproveClick(
    callback: (Boolean) -> Unit
) = runCatching {
    // An unauthorized user only triggers the messages event, and no request is made.
    if (!auth.isAuthorized()) {
        messages.emit(true)
    } else {
        // If the check returns false, nothing else happens and the callback is never invoked.
        val isAdult = withContext(Dispatchers.IO) {
            checkAdult()
        }
        if (isAdult) {
            withContext(Dispatchers.IO) {
                unblurRequest()
            }
            // The local flag is cleared only after the unblur request returns without throwing, so
            // a failed request leaves blur on.
            auth.getCurrentSubsite()?.isBlurNsfw = false
            withContext(Dispatchers.Main) {
                callback(true)
            }
        }
    }
}.onFailure {
    var type = "Unknown"
    // Maps the failure to an error object; a null from any branch falls through to the generic
    // fallback below.
    val error = when (it) {
        is HttpException -> {
            try {
                val responseBody = it.response()
                // IDENTITY naming makes JSON keys match the field names exactly.
                val gsonBuilder = GsonBuilder().apply {
                    registerTypeAdapter(String::class.java, StringAdapter())
                    registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                    registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                    registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                    registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                    registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                    registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                    registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                    setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                }
                val gson = gsonBuilder.create()
                val gsonConverterFactory = GsonConverterFactory.create(gson)
                // Parses the HTTP error body as OsnovaResultError; the Retrofit instance is passed
                // only because the factory method takes one.
                val responseBodyConverter = gsonConverterFactory.responseBodyConverter(
                    OsnovaResultError::class.java,
                    emptyArray<Annotation>(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                val errorResponse = responseBody?.errorBody()?.let { body ->
                    responseBodyConverter.convert(body) as OsnovaResultError
                }

                // type is set only after conversion succeeds, so a parse exception leaves it as
                // Unknown. A missing error body still records the URL, yields null and reaches the
                // fallback.
                type = "HttpException: ${responseBody?.raw()?.request?.url}"

                errorResponse
            } catch (exception: Exception) {
                Timber.d(exception)

                null
            }
        }
        is IOException -> {
            type = "IOException"

            // Connection failures get a fixed message with code -1 and are logged here, because
            // the also block below does not run for them.
            val errorResponse = OsnovaResultError().apply {
                message = "Ошибка при получении данных"
                this.error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
            }

            Timber.e(it, "OsnovaDisposable: onError, type: $type, code: ${errorResponse.error?.code}, message: ${errorResponse.message}")

            errorResponse
        }
        else -> null
    } ?: OsnovaResultError().apply {
        // The fallback for unparsed HTTP errors and other exceptions uses the exception's own
        // message, and only this object is logged by also.
        message = it.localizedMessage
        this.error = OsnovaError().apply {
            code = -1
            info = OsnovaErrorInfo()
        }
    }
        .also { errorResponse ->
            Timber.e(it, "OsnovaDisposable: onError, type: $type, code: ${errorResponse.error?.code}, message: ${errorResponse.message}")
        }

    // A null message shows the generic request-error string resource.
    toasts.emit(InAppToastView.Data(error.message ?: R.string.error_while_request))
}
