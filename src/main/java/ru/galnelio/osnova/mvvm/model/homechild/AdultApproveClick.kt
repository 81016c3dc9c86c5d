/*
 * Handles a user's confirmation of adult content and reports the outcome through model.messageFlow
 * or the callback. An unauthorized user only gets true emitted. An authorized user triggers
 * subsiteSetIsAdult(true) on the IO dispatcher, and a confirmed reply updates the cached subsite
 * before callback(true) runs. Every thrown exception is caught by runCatching, turned into an
 * OsnovaResultError in onFailure, and its message (or a string resource id) is emitted.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.ResponseBody

import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError

import timber.log.Timber

import ru.elbevik.app.torravo.R

suspend fun CoroutineScope.adultApproveClick(
    model: HomeChildModel,
    callback: (Boolean) -> Unit
) = runCatching {
    if (!model.auth.isAuthorized()) {
        // Требуется авторизация
        model.messageFlow.emit(true)
    } else {
        // Only a non-null result whose isAdult is exactly true counts as success; a null result or
        // false ends the call with no callback and no message.
        val result = withContext(Dispatchers.IO) {
            model.api.methodsV2.subsiteSetIsAdult(true).result?.isAdult == true
        }
        if (result) {
            withContext(Dispatchers.IO) {
                // Persisting the subsite stays on the IO dispatcher; when auth.subsite is null,
                // nothing is changed or saved.
                model.auth.subsite?.let { it.isAdult = true; model.auth.saveSubsite(it) }
            }
            // isBlurNsfw is set after the save call above has already run.
            model.auth.subsite?.isBlurNsfw = true
            // The callback is only ever invoked with true, and only on this success path.
            callback(true)
        }
    }
}.onFailure { e ->
    var type = "Unknown"
    // Stays null unless an HTTP error body parses or the exception is an IOException; the null
    // case is filled in further down.
    var result: OsnovaResultError? = null

    // Any other exception type keeps type "Unknown" and reaches the generic fallback.
    when (e) {
        is HttpException -> {
            try {
                // The Gson converter is rebuilt on every HTTP failure, using IDENTITY naming so
                // JSON keys must match field names exactly.
                val response = e.response()
                // Разбор тела ошибки ответа в OsnovaResultError
                val converter = GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(
                            String::class.java,
                            StringAdapter()
                        )
                        .registerTypeAdapter(
                            Int::class.java,
                            IntegerDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Int::class.javaPrimitiveType,
                            IntegerDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Long::class.javaPrimitiveType,
                            LongDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Long::class.javaPrimitiveType,
                            LongDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Double::class.javaPrimitiveType,
                            DoubleDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Double::class.javaPrimitiveType,
                            DoubleDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            OsnovaErrorInfo::class.java,
                            OsnovaErrorInfoAdapter()
                        )
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()
                ).responseBodyConverter(
                    OsnovaResultError::class.java,
                    arrayOfNulls(0),
                    Retrofit.Builder()
                        .baseUrl("https://test.com")
                        .build()
                ) as Converter<ResponseBody, *>
                // With no response or no error body, result stays null. type is assigned after
                // conversion, so a conversion that throws leaves it as "Unknown".
                result = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                type = "HttpException: " + response?.raw()?.request?.url
            } catch (ex: Exception) {
                // A parse failure is only logged at debug level, and the fallback below still
                // produces a message.
                Timber.d(ex)
            }
        }
        is IOException -> {
            type = "IOException"
            // Builds a code -1 error with a fixed text. It is logged here because a non-null
            // result skips the fallback's logging.
            result = OsnovaResultError()
            result.error = OsnovaError()
            result.error!!.code = -1
            result.error!!.info = OsnovaErrorInfo()
            result.message = "Ошибка при получении данных"
            Timber.e(
                e,
                "OsnovaDisposable: onError, type: $type" +
                    ", code: ${result.error?.code}" +
                    ", message: ${result.message}"
            )
        }
    }
    // Fallback error with code -1 and the exception's localizedMessage, which may itself be null.
    if (result == null) {
        result = OsnovaResultError()
        result.error = OsnovaError()
        result.error!!.code = -1
        result.error!!.info = OsnovaErrorInfo()
        result.message = e.localizedMessage
        Timber.e(
            e,
            "OsnovaDisposable: onError, type: $type" +
                ", code: ${result.error?.code}" +
                ", message: ${result.message}"
        )
    }

    // A null message emits the resource id instead, so the flow carries Boolean, String or Int
    // values. For example, an exception without a localized message emits
    // R.string.error_while_request.
    model.messageFlow.emit(result.message ?: R.string.error_while_request)
}
