/*
 * Sends the blur flag and the current subsite id to the user use case, and runs the callback only
 * if that call returns without throwing. Any throwable becomes an OsnovaResultError. An
 * HttpException's error body is parsed with a one-off Gson converter, and an IOException gets a
 * fixed error. Every other case, including an HTTP failure whose body cannot be read, falls back
 * to an error carrying the throwable's localized message. That error's message, or a string
 * resource when it is null, is then emitted on the model's toastFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.mvvm.model.HomeChildModel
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

internal class OnBlurContentStateChangedAction(
    private val model: HomeChildModel,
    private val blur: Boolean,
    private val callback: () -> Unit,
) {
    suspend operator fun invoke() {
        // runCatching catches anything thrown by the update or by the callback, so a throwing
        // callback also ends in the failure path below.
        runCatching {
            model.userUseCase.subsiteUpdateBlurNsfw(blur, model.getCurrentSubsiteIdFor())
            callback()
        }.onFailure {
            // Log label for the fallback path. It stays Unknown unless the HTTP branch reaches its
            // URL step. For example, a body that fails to parse throws before that step, so the
            // log still says Unknown.
            var message = "Unknown"
            val error = when (it) {
                is HttpException -> {
                    try {
                        val response = it.response()
                        // Gson gets adapters for String, Int, Long, Double and OsnovaErrorInfo,
                        // then Retrofit's factory yields a body converter that targets
                        // OsnovaResultError.
                        val converter = GsonConverterFactory.create(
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
                        ).responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOf(),
                            // Retrofit needs a base URL to build; no request is sent with it
                            Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                        ) as Converter<ResponseBody, *>
                        // A null response or a null error body leaves result null, which sends
                        // control to the fallback below with the HttpException's URL label.
                        val result = response
                            ?.errorBody()
                            ?.let { r ->
                                converter.convert(r) as OsnovaResultError
                            }
                        message = "HttpException: ${response?.raw()?.request?.url}"
                        result
                    } catch (e: Exception) {
                        // A parse or conversion failure is logged only at debug level; the null
                        // result then reaches the fallback, which logs it as an error.
                        Timber.d(e)
                        null
                    }
                }
                is IOException -> {
                    message = "IOException"
                    // Code -1 with an empty info marks a locally built error, the same shape the
                    // fallback uses.
                    OsnovaResultError().apply {
                        this.error = OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }
                        this.message = "Ошибка при получении данных"
                    }
                        .also { error ->
                            Timber.e(it, "OsnovaDisposable: onError, type: $message, code: ${error.error?.code}, message: ${error.message}")
                        }
                }
                else -> null
            } ?: run {
                // Reached whenever a branch yields null. A parsed HTTP error is used as-is with no
                // error log, but this path always logs.
                OsnovaResultError().apply {
                    this.error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                    this.message = it.localizedMessage
                }
                    .also { error ->
                        Timber.e(it, "OsnovaDisposable: onError, type: $message, code: ${error.error?.code}, message: ${error.message}")
                    }
            }
            // The resource id is used only when the chosen error has no message, for example a
            // throwable whose localizedMessage is null.
            model.toastFlow.emit(
                InAppToastView.Data(error.message ?: R.string.error_while_request)
            )
        }
    }
}
