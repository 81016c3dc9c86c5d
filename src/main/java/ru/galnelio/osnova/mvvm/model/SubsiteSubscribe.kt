/*
 * Runs SubsitesByTagModel's subsiteSubscribeUseCase for a subsite and reports the outcome through
 * the callback: the requested state on success, its opposite on failure. On failure an
 * OsnovaResultError is built by parsing an HttpException's error body with a local Gson, from a
 * fixed message for an IOException, or else from the exception's own message. That error is logged
 * through Timber when it is not parsed from the body. Its message is then emitted to toastFlow
 * before the callback runs.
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
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun SubsitesByTagModel.subsiteSubscribe(subsiteId: Int, url: String, subscribe: Boolean, callback: (Boolean) -> Unit) {
    val result = subsiteSubscribeUseCase(SubsiteSubscribeUseCase.Params(subsiteId, url, subscribe))
    when (result) {
        is Either.Success -> {
            callback(subscribe)
        }
        is Either.Failure -> {
            // Stays "Unknown" unless a branch sets it; for HttpException it is set only after
            // conversion succeeds, so a parse failure logs "Unknown".
            var typeHttp = "Unknown"
            var data: OsnovaResultError? = null
            val e = result.exception
            if (e is HttpException) {
                try {
                    val response = e.response()
                    // Int, Long and Double adapters are registered for both the primitive and the
                    // boxed type, because Gson matches those as separate types.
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
                    // Retrofit.Builder requires a base URL before build(); this instance only
                    // feeds the converter factory call.
                    val retrofit = Retrofit.Builder()
                        .baseUrl("https://test.com")
                        .build()
                    val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                        OsnovaResultError::class.java,
                        arrayOf(),
                        retrofit
                    ) as Converter<ResponseBody, *>
                    // Null when there is no response or no error body, which leaves data for the
                    // fallback below.
                    data = response?.errorBody()?.let {
                        converter.convert(it) as OsnovaResultError
                    }
                    typeHttp = "HttpException: ${response?.raw()?.request?.url}"
                } catch (ex: Exception) {
                    // Conversion errors are logged at debug level and swallowed, so data stays
                    // null.
                    Timber.d(ex)
                }
            } else if (e is IOException) {
                typeHttp = "IOException"
                data = OsnovaResultError().apply {
                    error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                    message = "Ошибка при получении данных"
                }
                Timber.e(e, "OsnovaDisposable: onError, type: $typeHttp, code: ${data.error?.code}, message: ${data.message}")
            }
            // Reached for exceptions that are neither HTTP nor IO, and for failed or empty HTTP
            // parses; code is -1 and the message is the exception's localized message.
            if (data == null) {
                data = OsnovaResultError().apply {
                    error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                    message = result.exception.localizedMessage
                }
                Timber.e(e, "OsnovaDisposable: onError, type: $typeHttp, code: ${data.error?.code}, message: ${data.message}")
            }
            // When message is null, for example an exception with no localized message, the
            // error_while_request resource is used instead.
            toastFlow.emit(
                InAppToastView.Data(
                    data.message ?: R.string.error_while_request
                )
            )
            // A failed subscribe request (true) reports false, and a failed unsubscribe reports
            // true.
            callback(!subscribe)
        }
    }
}
