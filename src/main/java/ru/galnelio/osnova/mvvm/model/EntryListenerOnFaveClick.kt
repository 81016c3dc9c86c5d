/*
 * Asks the fave use case to add or remove one entry (type ENTRY, "article") as a favorite, and
 * turns a failed result into an error message on the model's errorMessages stream; success emits
 * nothing. An HTTP failure is parsed from its error body with a Gson converter built on the spot.
 * An I/O failure gets a fixed message. Anything else, including a failed parse, falls back to the
 * exception's localized message. Every built error carries code -1.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.concurrent.CancellationException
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
import ru.elbevik.app.torravo.R
import timber.log.Timber

internal class EntryListenerOnFaveClick(
    private val model: ProfileFavoritesModel,
    private val entryId: Int,
    private val fave: Boolean
) {
    suspend operator fun invoke() {
        // The call sits outside the try, so an exception thrown by the use case itself reaches the
        // caller; only failures returned as Either.Failure are handled below.
        val result = model.faveUseCase(
            FaveUseCase.Params(
                FaveType.ENTRY,
                entryId,
                fave,
                "article"
            )
        )
        try {
            when (result) {
                is Either.Success -> {
                }
                is Either.Failure -> {
                    val throwable = result.exception
                    // type only labels the log line and stays "Unknown" for other exception types
                    // or when parsing the HTTP error throws.
                    var type = "Unknown"
                    var osnovaError: OsnovaResultError? = null
                    when (throwable) {
                        is HttpException -> {
                            try {
                                val response = throwable.response()
                                // Primitive and boxed forms of Int, Long and Double are registered
                                // separately so fields of either Java type use the same adapter;
                                // IDENTITY means JSON keys must match field names exactly.
                                val converter = GsonBuilder()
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
                                    .let {
                                        // responseBodyConverter takes a Retrofit instance, and
                                        // Retrofit.Builder will not build without a base URL, so a
                                        // minimal one is made just for this.
                                        GsonConverterFactory.create(it)
                                            .responseBodyConverter(
                                                OsnovaResultError::class.java,
                                                arrayOfNulls<Annotation>(0),
                                                Retrofit.Builder()
                                                    .baseUrl("https://test.com")
                                                    .build()
                                            )
                                    } as Converter<ResponseBody, *>

                                // With no error body osnovaError stays null, and the fallback
                                // below runs with type already set to the request URL.
                                osnovaError = response?.errorBody()?.let { body ->
                                    converter.convert(body) as OsnovaResultError
                                }
                                type = "HttpException: ${response?.raw()?.request?.url}"
                            } catch (e: Exception) {
                                // A conversion failure is only logged at debug level; osnovaError
                                // stays null, so the fallback still produces a message.
                                Timber.d(e)
                            }
                        }
                        is IOException -> {
                            type = "IOException"
                            // Setting osnovaError here skips the fallback, so this branch writes
                            // its own log line.
                            osnovaError = OsnovaResultError().apply {
                                error = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                                message = "Ошибка при получении данных"
                            }
                            Timber.e(
                                throwable,
                                "OsnovaDisposable: onError, type: IOException, code: ${osnovaError.error?.code}, message: ${osnovaError.message}"
                            )
                        }
                    }

                    // Example: IllegalStateException("x") yields code -1 and message "x", logged
                    // with type Unknown.
                    if (osnovaError == null) {
                        osnovaError = OsnovaResultError().apply {
                            error = OsnovaError().apply {
                                code = -1
                                info = OsnovaErrorInfo()
                            }
                            message = throwable.localizedMessage
                        }
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: $type, code: ${osnovaError.error?.code}, message: ${osnovaError.message}"
                        )
                    }

                    // The value is either text or, when the text is null, a string resource id, so
                    // errorMessages receives one of two types.
                    val message = osnovaError.message ?: R.string.error_while_request
                    model.errorMessages.emit(message)
                }
            }
        } catch (e: Exception) {
            // Coroutine cancellation uses this exception type, so rethrowing it lets cancellation
            // propagate instead of being logged.
            if (e is CancellationException) throw e
            Timber.e(e)
        }
    }
}
