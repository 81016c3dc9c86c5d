/*
 * Changes a subsite's NSFW-blur setting and shows failures as in-app toasts.
 * OnBlurContentStateChanged asks the user use case to save the setting, then runs its callback on
 * the main dispatcher. Any failure other than cancellation goes to emitErrorToast. That function
 * builds an OsnovaResultError in one of three ways: from the error body of an HttpException, with
 * a fixed message for an IOException, or with the exception's own message for anything else. It
 * then emits that message to the model's toast flow.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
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

internal class OnBlurContentStateChanged(
    private val model: BookmarksModel,
    private val blurNsfw: Boolean,
    private val onDone: () -> Unit
) {
    suspend operator fun invoke() {
        runCatching {
            model.userUseCase.subsiteUpdateBlurNsfw(blurNsfw, model.subsiteId)
            // onDone runs only if the update call returns without throwing, and it runs on the
            // main thread so it can touch UI state.
            withContext(Dispatchers.Main) { onDone() }
        }.onFailure { exception ->
            if (exception is CancellationException) throw exception
            model.toasts.emitErrorToast(exception)
        }
    }
}

/**
 * Turns [exception] into an [OsnovaResultError] (parsing the error body of HTTP errors)
 * and emits its message, or a generic request error, as a toast.
 */
internal suspend fun MutableSharedFlow<InAppToastView.Data>.emitErrorToast(exception: Throwable) {
    // type is used only in the log line written by defaultError, and it stays "Unknown" for
    // exceptions that are neither HTTP nor IO.
    var type = "Unknown"
    var resultError: OsnovaResultError? = null
    if (exception is HttpException) {
        try {
            val response = exception.response()
            // Identity field naming means the JSON keys must match the field names of
            // OsnovaResultError exactly; the Retrofit instance passed below only fills the
            // responseBodyConverter signature.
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
            // This stays null when there is no response or no error body, which leads to the
            // fallback below.
            resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
            type = "HttpException: ${response?.raw()?.request?.url}"
        } catch (e: Exception) {
            // A parse failure is only logged at debug level, so resultError stays null; if convert
            // threw, type also stays "Unknown".
            Timber.d(e)
        }
    } else if (exception is IOException) {
        type = "IOException"
        resultError = defaultError(
            exception,
            type,
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
        )
    }
    // For example, an HttpException with a parsable body uses the server's message, while a
    // RuntimeException falls back to its localizedMessage, which may be null.
    val error = resultError ?: defaultError(exception, type, exception.localizedMessage)
    // When the chosen message is null, the generic request-error string resource is shown instead.
    emit(InAppToastView.Data(error.message ?: R.string.error_while_request))
}

/**
 * Builds an error with code -1 and an empty info object and logs it with the type and message;
 * callers read only its message.
 */
private fun defaultError(exception: Throwable, type: String, message: String?): OsnovaResultError {
    val resultError = OsnovaResultError()
    val osnovaError = OsnovaError()
    osnovaError.code = -1
    osnovaError.info = OsnovaErrorInfo()
    resultError.message = message
    resultError.error = osnovaError
    Timber.e(
        exception,
        "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
    )
    return resultError
}
