/*
 * Sends a favorite toggle for an entry through the fave use case and, if it fails, turns the
 * exception into an OsnovaResultError whose message is shown as an in-app toast. A successful
 * result does nothing. An HTTP failure is parsed from the response's error body, and an I/O
 * failure gets a fixed message. Any other exception, or an HTTP error that could not be parsed,
 * gets a generic error built from the exception's localized message. Exceptions thrown while
 * handling the result are logged, and coroutine cancellation is rethrown.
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

suspend fun BookmarksModel.faveClick(entryId: Int, newState: Boolean) {
    // Request errors come back as the Failure branch of the returned Either, carrying the
    // exception that caused them.
    val either = faveUseCase(
        FaveUseCase.Params(
            type = FaveType.ENTRY,
            id = entryId,
            favorite = newState,
            analyticsType = "event"
        )
    )
    // Errors raised while handling the result are logged; cancellation propagates
    try {
        when (either) {
            is Either.Success -> {
                // Do nothing
            }
            is Either.Failure -> {
                // The type string appears only in the log lines and stays "Unknown" for exceptions
                // that are neither HTTP nor I/O.
                var type = "Unknown"
                var error: OsnovaResultError? = null
                val exception = either.exception
                when (exception) {
                    is HttpException -> {
                        // If parsing fails here, the exception is only logged at debug level and
                        // error stays null, so the generic fallback below takes over.
                        try {
                            val response = exception.response()
                            // Builds a Gson converter for OsnovaResultError with the SDK's
                            // default-to-zero and error-info adapters, and passes a Retrofit
                            // instance because responseBodyConverter needs one.
                            val converter = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(
                                    OsnovaErrorInfo::class.java,
                                    OsnovaErrorInfoAdapter()
                                )
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()
                                .let {
                                    GsonConverterFactory.create(it)
                                }.responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    arrayOf(),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ) as Converter<ResponseBody, *>
                            // A null response or a null error body leaves error null, which also
                            // leads to the fallback below.
                            error = response
                                ?.errorBody()
                                ?.let { converter.convert(it) as OsnovaResultError }
                            // The request URL goes into the log type, but only after conversion
                            // has succeeded.
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }

                    is IOException -> {
                        type = "IOException"
                        // Builds the same shape as the fallback below, with code -1 and an empty
                        // info object, but with a fixed message.
                        error = OsnovaResultError().apply {
                            this.error = OsnovaError()
                            this.error?.code = -1
                            this.error?.info = OsnovaErrorInfo()
                            this.message = "Ошибка при получении данных"
                        }
                        Timber.e(exception, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
                    }

                    else -> {
                        /* Do nothing */
                    }
                }

                // Runs for other exceptions and for HTTP errors that were not parsed. A
                // successfully parsed HTTP error skips this block, so it is never logged with
                // Timber.e.
                if (error == null) {
                    error = OsnovaResultError()
                    error.error = OsnovaError()
                    error.error?.code = -1
                    error.error?.info = OsnovaErrorInfo()
                    error.message = exception.localizedMessage
                    Timber.e(exception, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
                }

                // If the error has no message, the toast shows the error_while_request string
                // resource instead.
                toasts.emit(
                    InAppToastView.Data(
                        message = error.message ?: R.string.error_while_request
                    )
                )
            }
        }
    } catch (e: CancellationException) {
        // Cancellation has to propagate to the calling coroutine; the Exception catch below would
        // otherwise swallow it.
        throw e
    } catch (e: Exception) {
        Timber.e(e)
    }
}
