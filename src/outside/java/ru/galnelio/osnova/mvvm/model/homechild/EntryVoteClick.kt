/*
 * Sends a quiz vote through the use case and, if it fails, turns the error into a toast. Success
 * shows nothing. On Failure, an HttpException has its error body parsed with Gson into
 * OsnovaResultError. An IOException gets a fixed network message. Any other throwable, or an HTTP
 * body that could not be read, falls back to the throwable's localized message.
 */
package ru.galnelio.osnova.mvvm.model.homechild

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
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase

import ru.elbevik.app.torravo.R

import timber.log.Timber

internal suspend fun HomeChildModel.entryVoteClick(entryId: Int, answerId: Int) {
    // The call sits outside the try, so an exception it throws goes to the caller. Only a returned
    // Failure is handled here.
    val either = quizVoteUseCase.execute(
        EntryVoteUseCase.Params(entryId, answerId, screens)
    )
    try {
        when (either) {
            is Either.Success -> {
                // Nothing to show on success
            }
            is Either.Failure -> {
                val throwable = either.error
                // Label used only in log lines; it stays "Unknown" for throwables that are neither
                // HttpException nor IOException.
                var t = "Unknown"
                // Stays null until a branch fills it; the null check further down relies on that.
                var errorData: OsnovaResultError? = null

                when (throwable) {
                    is HttpException -> {
                        // If parsing fails, the error is only logged at debug level and errorData
                        // stays null, so the generic fallback applies. t also stays "Unknown"
                        // because it is set after conversion.
                        try {
                            val errorBody = throwable.response()
                            // Primitive and boxed classes are both registered because Gson matches
                            // adapters by exact type, and a Kotlin Int field maps to int while
                            // Int? maps to Integer.
                            val gson = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(
                                    Int::class.javaPrimitiveType,
                                    IntegerDefault0Adapter()
                                )
                                .registerTypeAdapter(
                                    Int::class.java,
                                    IntegerDefault0Adapter()
                                )
                                .registerTypeAdapter(
                                    Long::class.javaPrimitiveType,
                                    LongDefault0Adapter()
                                )
                                .registerTypeAdapter(
                                    Long::class.java,
                                    LongDefault0Adapter()
                                )
                                .registerTypeAdapter(
                                    Double::class.javaPrimitiveType,
                                    DoubleDefault0Adapter()
                                )
                                .registerTypeAdapter(
                                    Double::class.java,
                                    DoubleDefault0Adapter()
                                )
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()
                            val u = "https://test.com"
                            // responseBodyConverter below takes a Retrofit argument, and
                            // Builder.build() demands a base URL.
                            val r = Retrofit.Builder().baseUrl(u).build()

                            // The cast lets convert take the raw error ResponseBody.
                            val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOfNulls(0),
                                r
                            ) as Converter<ResponseBody, *>
                            // A null response or error body leaves errorData null.
                            errorData = errorBody?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            t = "HttpException: ${errorBody?.raw()?.request()?.url()}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                    is IOException -> {
                        // Code -1 plus a fixed message fills errorData, so the fallback below is
                        // skipped. That is why this branch logs for itself.
                        errorData = OsnovaResultError(
                            error = OsnovaError(
                                code = -1,
                                info = OsnovaErrorInfo()
                            ), message = "Ошибка при получении данных"
                        )
                        t = "IOException"

                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: $t, code: ${errorData.error?.code}, message: ${errorData.message}"
                        )
                    }
                }

                // Example: RuntimeException("x") gives code -1, message "x" and log type
                // "Unknown". A successfully parsed HTTP error skips this block and is not logged.
                if (errorData == null) {
                    errorData = OsnovaResultError(
                        error = OsnovaError(
                            code = -1,
                            info = OsnovaErrorInfo()
                        ), message = throwable.localizedMessage
                    )

                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $t, code: ${errorData.error?.code}, message: ${errorData.message}"
                    )
                }

                // errorData is non-null here, but its message may be null. That happens with a
                // parsed body lacking one or a null localizedMessage. The string resource id is
                // then emitted instead.
                emitToast(errorData?.message ?: R.string.error_while_request)
            }
        }
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation still propagates. Other exceptions, such as one from
        // emitToast, are only logged.
        if (e is CancellationException) throw e
        Timber.e(e)
        Either.Failure(e)
    }
}
