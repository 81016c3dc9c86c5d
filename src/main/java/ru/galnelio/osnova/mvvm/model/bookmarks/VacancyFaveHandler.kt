/*
 * Asks the model's fave use case to change the favorite state of one entry and, on failure, turns
 * the error into a toast. run calls the use case first, then branches on the Either result:
 * success does nothing, and failure builds an OsnovaResultError from the exception. HTTP errors
 * are parsed from the response's error body, network errors get a fixed record with code -1, and
 * anything else falls back to the exception's localized message. The resulting message, or a
 * string resource when that message is null, is emitted to the model's toast stream.
 */
package ru.galnelio.osnova.mvvm.model.bookmarks

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlin.coroutines.cancellation.CancellationException

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView

import ru.elbevik.app.torravo.R

import timber.log.Timber

class VacancyFaveHandler(
    private val model: BookmarksModel,
    private val id: Int,
    private val favorite: Boolean
) {
    suspend fun run() {
        // The use case gets the entry type, this id, the desired favorite state and the "vacancy"
        // tag; exceptions thrown by this call are not caught by the try below.
        val result = model.faveUseCase(
            FaveUseCase.Params(FaveType.ENTRY, id, favorite, "vacancy")
        )
        // Guards the error handling and the toast emit, so a failure while parsing or emitting is
        // logged instead of escaping run.
        try {
            when (result) {
                is Either.Success -> {
                }
                is Either.Failure -> {
                    val error = result.exception
                    // This label is used only in the fallback log line; it stays Unknown unless
                    // the HTTP branch gets past parsing.
                    var type = "Unknown"
                    // Each branch yields an OsnovaResultError or null; a null result sends control
                    // to the elvis fallback below.
                    val errorData = when (error) {
                        is HttpException -> {
                            var parsed: OsnovaResultError? = null
                            try {
                                // Any exception from here up to the type assignment, including a
                                // failed cast or parse, is logged at debug level and leaves parsed
                                // null.
                                val response = error.response()
                                // Parses the server's error body into OsnovaResultError
                                val converter = GsonConverterFactory
                                    .create(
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
                                    )
                                    .responseBodyConverter(
                                        OsnovaResultError::class.java,
                                        emptyArray(),
                                        Retrofit.Builder().baseUrl("https://test.com").build()
                                    ) as Converter<ResponseBody, *>
                                // No response or no error body gives null, and null later selects
                                // the fallback built from the exception's localized message.
                                parsed = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                                // Records the request URL for the log; with a null response the
                                // label reads "HttpException: null".
                                type = "HttpException: ${
                                    response
                                        ?.raw()
                                        ?.request
                                        ?.url
                                }"
                            } catch (exception: Exception) {
                                Timber.d(exception)
                            }
                            // This is the branch's result: the parsed server error, or null when
                            // parsing did not happen or failed.
                            parsed
                        }
                        is IOException -> {
                            type = "IOException"
                            // Network failures never reach the fallback, because this branch
                            // always returns a non-null record with code -1 and logs it itself.
                            OsnovaResultError().apply {
                                this.error = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                                message = "Ошибка при получении данных"
                            }.also {
                                Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                            }
                        }
                        else -> null
                    } ?: OsnovaResultError().apply {
                        // This record is built only when the branch result is null. The also below
                        // binds to this object alone, so its log line runs for the fallback but
                        // not for the IOException record.
                        this.error = OsnovaError().apply { code = -1; info = OsnovaErrorInfo() }
                        message = error.localizedMessage
                    }.also {
                        Timber.e(error, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
                    }

                    // A null message is replaced by the error_while_request string resource.
                    model._toasts.emit(
                        InAppToastView.Data(errorData.message ?: R.string.error_while_request)
                    )
                }
            }
        } catch (exception: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops; every other exception
            // is only logged.
            if (exception is CancellationException) throw exception
            Timber.e(exception)
        }
    }
}
