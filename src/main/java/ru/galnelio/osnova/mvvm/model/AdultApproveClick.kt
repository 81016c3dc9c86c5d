/*
 * Asks the server to mark the current user's subsite as adult and, when the server confirms it,
 * updates the stored subsite and reports success through the callback on the main thread. An
 * unauthorized user gets only an auth prompt event, and no request is made. Any failure is turned
 * into an OsnovaResultError, either parsed from an HTTP error body or built locally, and that
 * error's message is emitted as a toast. The callback is only ever called with true.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.ktx.sendEvent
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

suspend fun SearchHashtagModel.onAdultApproveClick(callback: (isAdult: Boolean) -> Unit) {
    runCatching {
        if (!auth.isAuthorized()) {
            showAuthEvent.sendEvent(true)
        } else {
            // The network call runs on the IO dispatcher, and only the returned adult flag is
            // kept.
            val isAdult = withContext(Dispatchers.IO) {
                userUseCase.subsiteSetIsAdult(true).adult
            }
            // If the server answers with adult false, nothing is saved and the callback is not
            // called, so the caller sees no change and no error.
            if (isAdult) {
                withContext(Dispatchers.IO) {
                    auth.subsite?.let { it.isAdult = true; auth.saveSubsite(it) }
                }

                // This flag is set after the IO block has already saved the subsite, on the
                // caller's dispatcher.
                auth.subsite?.isBlurNsfw = true
                withContext(Dispatchers.Main) {
                    callback(true)
                }
            }
        }
    }.onFailure { error ->
        var type = "Unknown"
        // This stays null unless one of the branches below fills it; the null check further down
        // supplies the fallback error.
        var resultError: OsnovaResultError? = null
        when (error) {
            is HttpException -> {
                try {
                    // The Gson instance is built here rather than shared, with default-zero
                    // adapters for numbers so missing or malformed numeric fields in the error
                    // body do not fail the parse.
                    val raw = error.response()
                    val gson = GsonBuilder()
                        .registerTypeAdapter(String::class.java, StringAdapter())
                        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                        .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                        .registerTypeAdapter(
                            Double::class.javaPrimitiveType,
                            DoubleDefault0Adapter()
                        )
                        .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()
                    // responseBodyConverter requires a Retrofit instance, so a throwaway one is
                    // built only to satisfy that parameter.
                    val converter = GsonConverterFactory.create(gson)
                        .responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOfNulls<Annotation>(size = 0),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, OsnovaResultError>

                    // If the response has no error body, resultError stays null and the generic
                    // fallback below applies.
                    resultError = raw?.errorBody()?.let { converter.convert(it)!! }
                    type =
                        "HttpException: ${raw?.raw()?.request?.url}"
                } catch (exception: Exception) {
                    // A parse failure is only logged at debug level. type stays "Unknown" here
                    // because it is assigned after the conversion.
                    Timber.d(exception)
                }
            }
            is IOException -> {
                type = "IOException"
                // Connection-level failures get a fixed local message and code -1.
                resultError = OsnovaResultError().apply {
                    message = "Ошибка при получении данных"
                    this.error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                }
                Timber.e(
                    error,
                    "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                )
            }
        }
        // This covers any other exception type, plus HTTP errors whose body was missing or
        // unparsable. The message comes from the exception itself.
        if (resultError == null) {
            resultError = OsnovaResultError().apply {
                message = error.localizedMessage
                this.error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
            }
            Timber.e(
                error,
                "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
            )
        }

        // When the error has no message, the toast falls back to a string resource.
        toastFlow.emit(
            InAppToastView.Data(
                message = resultError.message ?: R.string.error_while_request
            )
        )
    }
}
