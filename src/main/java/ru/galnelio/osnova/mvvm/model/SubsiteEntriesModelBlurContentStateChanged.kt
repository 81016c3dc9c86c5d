/*
 * Updates the current user's NSFW blur setting through userUseCase and, once that succeeds, runs
 * the caller's callback on the main thread. invoke wraps the lookup, the update and the callback
 * in runCatching, so a failure in any of them reaches one handler. That handler turns the
 * throwable into an OsnovaResultError. HTTP errors are read from the response's error body, IO
 * errors get a fixed message, and anything else falls back to the exception's localized message.
 * The resulting message, or the error_while_request string resource when it is null, is emitted on
 * model.toastFlow for the UI to show.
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
 * Holds the target blur value and a success callback for a single call; all work happens in
 * invoke.
 */
internal class SubsiteEntriesModelBlurContentStateChanged(
    private val model: SubsiteEntriesModel,
    private val nsfw: Boolean,
    private val callback: () -> Unit
) {
    /**
     * runCatching also catches CancellationException, so the handler rethrows it to keep coroutine
     * cancellation working. Every other failure is reported through toastFlow instead of being
     * thrown.
     */
    suspend operator fun invoke() {
        runCatching {
            // With no signed-in user the update is still sent, with subsite id -1.
            val subsiteId = model.auth.currentUserId() ?: -1

            model.userUseCase.subsiteUpdateBlurNsfw(nsfw, subsiteId)

            // The callback runs on Dispatchers.Main and only after subsiteUpdateBlurNsfw returns
            // without throwing, so a failed update never triggers it.
            withContext(Dispatchers.Main) {
                callback()
            }
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            // response stays null whenever no server error could be built, and that later selects
            // the generic fallback; type only labels the log line.
            val response: OsnovaResultError?
            var type = "Unknown"
            // Example: an IOException such as a socket timeout takes the fixed-message branch, and
            // an IllegalStateException takes else.
            when (throwable) {
                is HttpException -> {
                    // The error body is parsed with the SDK's lenient Gson adapters
                    response = try {
                        val httpException = throwable as? HttpException
                        val httpResponse = httpException?.response()
                        // A fresh Gson is built on every HTTP failure, with the SDK's adapters for
                        // String, the primitive number types and OsnovaErrorInfo.
                        val gson = GsonBuilder().apply {
                            registerTypeAdapter(String::class.java, StringAdapter())
                            registerTypeAdapter(
                                Int::class.javaPrimitiveType,
                                IntegerDefault0Adapter()
                            )
                            registerTypeAdapter(
                                Int::class.javaPrimitiveType,
                                IntegerDefault0Adapter()
                            )
                            registerTypeAdapter(
                                Long::class.javaPrimitiveType,
                                LongDefault0Adapter()
                            )
                            registerTypeAdapter(
                                Long::class.javaPrimitiveType,
                                LongDefault0Adapter()
                            )
                            registerTypeAdapter(
                                Double::class.javaPrimitiveType,
                                DoubleDefault0Adapter()
                            )
                            registerTypeAdapter(
                                Double::class.javaPrimitiveType,
                                DoubleDefault0Adapter()
                            )
                            registerTypeAdapter(
                                OsnovaErrorInfo::class.java,
                                OsnovaErrorInfoAdapter()
                            )
                            // IDENTITY means JSON keys must match the Kotlin property names
                            // exactly, with no snake_case mapping.
                            setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        }.create()
                        // Retrofit's Gson factory is used here only to obtain a ResponseBody
                        // converter for OsnovaResultError; the Retrofit argument is required by
                        // the method, and no request is made through it.
                        val converter = GsonConverterFactory.create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        // If there is no error body, response is null but type is still set to the
                        // request URL. If convert throws, the catch below leaves type as Unknown.
                        httpResponse?.errorBody()?.let { body ->
                            converter.convert(body) as OsnovaResultError
                        }.also {
                            type = "HttpException: ${httpResponse?.raw()?.request?.url}"
                        }
                    } catch (e: Exception) {
                        // Parse failures are logged only at debug level and then go to the
                        // fallback below.
                        Timber.d(e)
                        null
                    }
                }
                is IOException -> {
                    // Network failures get a fixed user-facing message and code -1 instead of the
                    // exception text.
                    response = OsnovaResultError().apply {
                        message = "Ошибка при получении данных"
                        error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                    }

                    type = "IOException"
                    // Logged here because a non-null response skips the logging fallback below.
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, " +
                            "type: $type, " +
                            "code: ${response.error?.code}, " +
                            "message: ${response.message}"
                    )
                }
                else -> {
                    response = null
                    type = "Unknown"
                }
            }

            (response ?: OsnovaResultError().apply {
                // This fallback runs only when response is null: the else branch, a missing body
                // or a failed parse. Because of that, a successfully parsed HTTP error is never
                // logged at error level.
                message = throwable.localizedMessage
                error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
            }.also { error ->
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, " +
                        "type: $type, " +
                        "code: ${error.error?.code}, " +
                        "message: ${error.message}"
                )
            }).also {
                // When the message is null, the toast gets the error_while_request resource id
                // instead of text.
                model.toastFlow.emit(InAppToastView.Data(it.message ?: R.string.error_while_request))
            }
        }
    }
}
