/*
 * Sends a favorite or unfavorite request for an entry through faveUseCase and reports failures as
 * an in-app toast. The use case reports its outcome as an Either, so success needs no further work
 * and only Either.Failure is handled. The failure's exception is converted into an
 * OsnovaResultError. An HTTP error body is parsed with a locally built Gson converter, IO errors
 * get a fixed message, and other errors use the exception's localized message. The resulting
 * message, or the error_while_request resource when it is null, is emitted on model.toastFlow.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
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

/**
 * id is the entry id and favorite the target state. FaveType.ENTRY is fixed in invoke, so this
 * class only targets entries.
 */
internal class SubsiteEntriesModelFaveClick(
    private val model: SubsiteEntriesModel,
    private val id: Int,
    private val favorite: Boolean
) {
    /**
     * The faveUseCase call sits outside the try below, so anything it throws propagates to the
     * caller. Only the failure reporting is guarded.
     */
    suspend operator fun invoke() {
        val either = model.faveUseCase(
            FaveUseCase.Params(
                FaveType.ENTRY,
                id,
                favorite,
                "article"
            )
        )
        // Errors raised while reporting the failure are swallowed
        try {
            // Success produces no toast and no state change in this class.
            when (either) {
                is Either.Success -> Unit
                is Either.Failure -> {
                    val throwable = either.exception
                    // response stays null whenever no server error could be built, and that later
                    // selects the generic fallback; type only labels the log line.
                    val response: OsnovaResultError?
                    var type = "Unknown"
                    // Example: an HTTP 500 with a JSON body takes the first branch, a lost
                    // connection (IOException) the second, and any other exception type takes
                    // else.
                    when (throwable) {
                        is HttpException -> {
                            // The error body is parsed with the SDK's lenient Gson adapters
                            response = try {
                                val httpException = throwable as? HttpException
                                val httpResponse = httpException?.response()
                                // A new Gson instance is built for each HTTP failure, with the SDK
                                // adapters for String, the number primitives and OsnovaErrorInfo.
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
                                    // With IDENTITY, JSON keys must equal the Kotlin property
                                    // names exactly.
                                    setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                }.create()
                                // The Gson factory is used only to get a
                                // ResponseBody-to-OsnovaResultError converter; the Retrofit passed
                                // in is required by the method and sends nothing.
                                val converter = GsonConverterFactory.create(gson)
                                    .responseBodyConverter(
                                        OsnovaResultError::class.java,
                                        arrayOf(),
                                        Retrofit.Builder().baseUrl("https://test.com").build()
                                    ) as Converter<ResponseBody, *>
                                // A null error body yields a null response while type still
                                // records the request URL. A throwing convert skips this also, so
                                // type remains Unknown.
                                httpResponse?.errorBody()?.let { body ->
                                    converter.convert(body) as OsnovaResultError
                                }.also {
                                    type = "HttpException: ${httpResponse?.raw()?.request?.url}"
                                }
                            } catch (e: Exception) {
                                // A parse error is logged at debug level only, and the fallback
                                // below supplies the toast text.
                                Timber.d(e)
                                null
                            }
                        }
                        is IOException -> {
                            // IO failures show a fixed message with code -1 rather than the
                            // exception text.
                            response = OsnovaResultError().apply {
                                message = "Ошибка при получении данных"
                                error = OsnovaError().apply {
                                    code = -1
                                    info = OsnovaErrorInfo()
                                }
                            }

                            type = "IOException"
                            // Logged in this branch because a non-null response bypasses the
                            // logging in the fallback.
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
                        // Reached only for a null response, so a parsed HTTP error is never logged
                        // at error level. A null localizedMessage makes the toast fall back to the
                        // error_while_request resource.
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
                    }).also { error ->
                        model.toastFlow.emit(InAppToastView.Data(error.message ?: R.string.error_while_request))
                    }
                }
            }
        } catch (e: Exception) {
            Either.Failure(e)
        }
    }
}
