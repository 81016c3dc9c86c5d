/*
 * Runs one favorite toggle for a subsite as a suspend function and reports the final state through
 * the callback. On success, the callback gets the requested state. On failure, an
 * OsnovaResultError is built from an HTTP error body, from a fixed network message or from the
 * exception text. That error is shown as a toast through the model's toastFlow, and the callback
 * then gets the opposite state.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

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

internal class SubsiteChangeFavoriteStateCoroutine(
        private val model: SubsitesByTagModel,
        private val id: Int,
        private val favorite: Boolean,
        private val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // id and favorite are sent as they are, with type SUBSITE and the literal "subsite" as the
        // last parameter.
        val resultEither = model.faveUseCase(FaveUseCase.Params(FaveType.SUBSITE, id, favorite, "subsite"))
        when (resultEither) {
            is Either.Success -> {
                // The requested state is reported as the confirmed one; the success payload is not
                // inspected.
                callback.invoke(favorite)
            }
            is Either.Failure -> {
                val it = resultEither.exception
                var origin = "Unknown"
                var osnovaResultError: OsnovaResultError? = null
                // Only HTTP errors get a decoded body. Any exception while decoding is logged at
                // debug level and leaves osnovaResultError null, so the generic error below is
                // used.
                if (it is HttpException) {
                    try {
                        val response = it.response()
                        // Int, Long and Double are each registered for both the primitive and the
                        // boxed class, because Gson looks up adapters by exact type.
                        val gson = GsonBuilder()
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
                        // Retrofit.Builder needs a base URL to build; the instance here only fills
                        // responseBodyConverter's parameter, and no request is sent to that host.
                        val osnovaResultErrorConverter = GsonConverterFactory
                            .create(gson)
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                emptyArray(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                        val errorBody = response?.errorBody()

                        // A missing error body leaves the result null. A present body is decoded,
                        // and a parse or cast failure jumps to the catch.
                        osnovaResultError = errorBody?.let { body -> osnovaResultErrorConverter.convert(body) as OsnovaResultError }
                        // origin is set only after decoding succeeds, so a failed decode still
                        // logs "Unknown" in the generic fallback.
                        origin = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (exception: Exception) {
                        Timber.d(exception)
                    }
                } else if (it is IOException) {
                    // Network failures get code -1 and a fixed user message, so the generic
                    // fallback below is skipped for them.
                    origin = "IOException"
                    osnovaResultError = OsnovaResultError().apply {
                        error = OsnovaError().apply {
                            code = -1
                            this.info = OsnovaErrorInfo()
                        }
                        message = "Ошибка при получении данных"
                    }
                    // Logged here because the also-block below runs only when no error was built.
                    Timber.e(it, "OsnovaDisposable: onError, type: $origin, code: ${osnovaResultError.error?.code}, message: ${osnovaResultError.message}")
                }
                // Generic error when none was parsed or built above
                val actualOsnovaResultError = osnovaResultError
                    ?: OsnovaResultError().apply {
                        error = OsnovaError().apply {
                            code = -1
                            this.info = OsnovaErrorInfo()
                        }
                        // localizedMessage can be null, and then the toast shows the
                        // error_while_request string resource instead.
                        message = it.localizedMessage
                    }.also { fallbackError ->
                        Timber.e(it, "OsnovaDisposable: onError, type: $origin, code: ${fallbackError.error?.code}, message: ${fallbackError.message}")
                    }
                model.toastFlow.emit(
                    InAppToastView.Data(
                        actualOsnovaResultError.message ?: R.string.error_while_request
                    )
                )
                // The callback runs after the toast is emitted. For example, a failed request to
                // favorite (true) reports false.
                callback.invoke(!favorite)
            }
        }
    }
}
