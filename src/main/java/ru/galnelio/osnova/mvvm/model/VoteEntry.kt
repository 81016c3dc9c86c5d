/*
 * Sends a vote for an entry and, if the vote fails, turns the failure into an OsnovaResultError
 * whose message is shown as a toast. Success does nothing further. For HTTP errors, the result is
 * parsed from the response error body with a Gson converter that uses the project's String, Int,
 * Long, Double and error-info adapters. I/O errors get a fixed message with code -1. Any other
 * error, or an HTTP body that can't be parsed, falls back to the exception's localized message,
 * also with code -1. Exceptions raised during this handling are logged, but coroutine cancellation
 * is rethrown.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.ResponseBody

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

internal suspend fun SearchHashtagModel.voteEntry(entryId: Int, sign: Int) {
    val result = entryVoteUseCase(EntryVoteUseCase.Params(entryId, sign, screens))
    try {
        when (result) {
            is Either.Success -> {
            }
            is Either.Failure -> {
                val error = result.exception

                // errorType only feeds the log lines. It stays Unknown unless an HTTP or I/O
                // branch sets it.
                var errorType = "Unknown"
                var errorResult: OsnovaResultError? = null
                if (error is HttpException) {
                    // A failure here is only logged and leaves errorResult null, so the fallback
                    // below runs. If conversion throws, errorType also keeps Unknown.
                    try {
                        val response = error.response()
                        // Retrofit needs a base URL only to build the error body converter
                        val converter = GsonBuilder()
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
                            .let { gson -> GsonConverterFactory.create(gson) }
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                emptyArray(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        // A missing response or error body leaves errorResult null, so the generic
                        // fallback still supplies a message.
                        errorResult = response?.errorBody()?.let { body ->
                            converter.convert(body) as OsnovaResultError
                        }

                        // Records the request URL for logging. This line runs only when conversion
                        // did not throw.
                        errorType = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    errorType = "IOException"
                    // The result is non-null, so the generic fallback is skipped and this fixed
                    // message is shown.
                    errorResult = OsnovaResultError().also { resultError ->
                        resultError.error = run {
                            OsnovaError().also { osnError ->
                                osnError.code = -1
                                osnError.info = OsnovaErrorInfo()
                            }
                        }
                        resultError.message =
                            "Ошибка при получении данных"
                        // A successfully parsed HTTP error is never logged. Only this branch and
                        // the fallback log.
                        Timber.e(
                            error,
                            "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                }

                if (errorResult == null) {
                    errorResult = OsnovaResultError().also { resultError ->
                        resultError.error = run {
                            OsnovaError().also { osnError ->
                                osnError.code = -1
                                osnError.info = OsnovaErrorInfo()
                            }
                        }
                        // localizedMessage may be null, and then the toast uses the
                        // error_while_request resource.
                        resultError.message = error.localizedMessage
                        Timber.e(
                            error,
                            "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                }

                // For example, an HTTP error body without a message yields the error_while_request
                // resource instead of text.
                toastFlow.emit(InAppToastView.Data(errorResult.message ?: R.string.error_while_request))
            }
        }
    } catch (e: Exception) {
        // Cancellation must propagate so the calling coroutine stops.
        if (e is CancellationException) throw e
        Timber.e(e)
    }
}
