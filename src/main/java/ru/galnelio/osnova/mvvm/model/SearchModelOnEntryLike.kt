/*
 * Reports the outcome of voting on an entry. It sends the id, the sign and the model's screens to
 * the vote use case and stays silent on success. On failure it builds an OsnovaResultError and
 * emits its message on toastFlow: decoded from the error body for HTTP errors, a fixed message for
 * I/O errors, and otherwise a generic result with code -1. Errors raised while reporting are
 * logged, except cancellation, which propagates.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

internal suspend fun SearchModel.onEntryLike(
    id: Int,
    sign: Int
) {
    // This call is outside the try block, so exceptions it throws directly go to the caller; only
    // an Either.Failure is handled below.
    val either = entryVoteUseCase(
        EntryVoteUseCase.Params(
            id,
            sign,
            screens
        )
    )

    try {
        when (either) {
            is Either.Success -> { }
            is Either.Failure -> {
                val exception = either.exception

                // The label is used only in the fallback log. It reads "Unknown" for non-HTTP,
                // non-I/O errors and when HTTP decoding throws before the URL label is set.
                var errorType = "Unknown"
                var result: OsnovaResultError? = null

                when (exception) {
                    is HttpException -> {
                        try {
                            val response = exception.response()
                            // The adapters and IDENTITY naming decide how error JSON maps onto
                            // OsnovaResultError; keys must equal field names.
                            val gson = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()

                            // No request is made with this Retrofit instance; it only satisfies
                            // the factory's signature.
                            val converter = GsonConverterFactory.create(gson)
                                .responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    arrayOfNulls(0),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ) as retrofit2.Converter<ResponseBody, *>

                            // If there is no error body, result stays null. If decoding or the
                            // cast fails, the catch below runs. Either way the generic fallback
                            // takes over.
                            result = response?.errorBody()
                                ?.let { converter.convert(it) as OsnovaResultError }

                            errorType = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            // This is logged only at debug level, but the user still sees a toast
                            // from the fallback.
                            Timber.d(e)
                        }
                    }
                    is IOException -> {
                        errorType = "IOException"
                        result = OsnovaResultError().also {
                            it.message = "Ошибка при получении данных"
                            it.error = OsnovaError().apply {
                                this.code = -1
                                this.info = OsnovaErrorInfo()
                            }
                        }

                        Timber.e(
                            exception,
                            "OsnovaDisposable: onError, type: IOException, code: ${result.error?.code}, message: ${result.message}"
                        )
                    }
                }

                // A decoded HTTP error bypasses this block and its error log. Example: an
                // IllegalStateException gives type "Unknown", code -1 and its own localized
                // message.
                if (result == null) {
                    result = OsnovaResultError().also {
                        it.message = exception.localizedMessage
                        it.error = OsnovaError().apply {
                            this.code = -1
                            this.info = OsnovaErrorInfo()
                        }
                    }

                    Timber.e(
                        exception,
                        "OsnovaDisposable: onError, type: $errorType, code: ${result.error?.code}, message: ${result.message}"
                    )
                }

                // When the message is null, the string resource is shown instead.
                toastFlow.emit(InAppToastView.Data(result.message ?: R.string.error_while_request))
            }
        }
    } catch (e: Exception) {
        // Rethrowing lets cancellation stop the coroutine; other exceptions are only logged.
        if (e is CancellationException) throw e
        Timber.e(e)
        Either.Failure(e)
    }
}
