/*
 * Reports the outcome of favoriting or unfavoriting an entry. The fave use case runs first;
 * success does nothing, while a failure is turned into an OsnovaResultError whose message is
 * emitted on toastFlow. HTTP errors have their error body decoded with a locally built Gson
 * converter, and I/O errors get a fixed message. Any other exception, or an HTTP error whose body
 * can't be read, gets a generic result with code -1 and the exception's localized message. Only
 * cancellation escapes the outer handler.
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

internal suspend fun SearchModel.onEntryFave(
    id: Int,
    favorite: Boolean
) {
    // The call sits outside the try, so anything it throws propagates to the caller; failures it
    // reports arrive as Either.Failure.
    val either = faveUseCase(
        FaveUseCase.Params(
            FaveType.ENTRY,
            id,
            favorite,
            "article"
        )
    )

    try {
        when (either) {
            is Either.Success -> { }
            is Either.Failure -> {
                val exception = either.exception

                // errorType only feeds the fallback log. It stays "Unknown" for exceptions that
                // are neither HTTP nor I/O, and also when HTTP decoding throws before it is
                // reassigned.
                var errorType = "Unknown"
                var result: OsnovaResultError? = null

                when (exception) {
                    is HttpException -> {
                        try {
                            val response = exception.response()
                            // With IDENTITY naming, JSON keys must match OsnovaResultError's field
                            // names exactly.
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

                            // The throwaway Retrofit instance only fills the factory's parameter;
                            // the converter reads the body as OsnovaResultError.
                            val converter = GsonConverterFactory.create(gson)
                                .responseBodyConverter(
                                    OsnovaResultError::class.java,
                                    arrayOfNulls(0),
                                    Retrofit.Builder().baseUrl("https://test.com").build()
                                ) as retrofit2.Converter<ResponseBody, *>

                            // A missing error body leaves result null. A body that fails to decode
                            // or cast throws into the catch with the same effect, so both reach
                            // the fallback.
                            result = response?.errorBody()
                                ?.let { converter.convert(it) as OsnovaResultError }

                            errorType = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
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

                // A successfully decoded HTTP error skips this block and is never logged at error
                // level. Example: an HttpException without a body yields code -1 and the
                // exception's localized message.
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

                // A null message, from the decoded body or from localizedMessage, falls back to
                // the string resource.
                toastFlow.emit(InAppToastView.Data(result.message ?: R.string.error_while_request))
            }
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine can stop, for instance while emit is
        // suspended; any other exception is logged and swallowed.
        if (e is CancellationException) throw e
        Timber.e(e)
    }
}
