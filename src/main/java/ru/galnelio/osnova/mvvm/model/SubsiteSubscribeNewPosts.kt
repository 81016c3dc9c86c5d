/*
 * Runs SubsitesByTagModel's subsiteSubscribeNewPostsUseCase for a subsite and passes the resulting
 * state to the callback: the requested value on success, the inverse on failure. A failure becomes
 * an OsnovaResultError. That error is deserialized from the HTTP error body, made with a fixed
 * message for IOException, or else built from the exception's localized message. Unless it was
 * parsed from the body, the error is logged through Timber. Its message is then sent to toastFlow,
 * and only after that does the callback run.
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
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun SubsitesByTagModel.subsiteSubscribeNewPosts(subsiteId: Int, subscribe: Boolean, callback: (Boolean) -> Unit) {
    val result = subsiteSubscribeNewPostsUseCase(SubsiteSubscribeNewPostsUseCase.Params(subsiteId, subscribe))
    when (result) {
        is Either.Success -> {
            callback(subscribe)
        }
        is Either.Failure -> {
            // Set for HttpException only once the body has converted, so a converter exception
            // leaves "Unknown" in the fallback log.
            var typeHttp = "Unknown"
            var data: OsnovaResultError? = null
            val e = result.exception
            if (e is HttpException) {
                try {
                    val response = e.response()
                    // Gson registers adapters per exact type, so each numeric adapter is added for
                    // the primitive and the wrapper class.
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
                    // build() fails without a base URL; the Retrofit object exists only to pass to
                    // responseBodyConverter.
                    val retrofit = Retrofit.Builder()
                        .baseUrl("https://test.com")
                        .build()
                    val converter = GsonConverterFactory.create(gson).responseBodyConverter(
                        OsnovaResultError::class.java,
                        arrayOf(),
                        retrofit
                    ) as Converter<ResponseBody, *>
                    // A missing response or error body yields null here and defers to the fallback
                    // block.
                    data = response?.errorBody()?.let {
                        converter.convert(it) as OsnovaResultError
                    }
                    typeHttp = "HttpException: ${response?.raw()?.request?.url}"
                } catch (ex: Exception) {
                    // Any exception from reading or converting the body is logged at debug level
                    // only, and data stays null.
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
            // Covers other exception types and HTTP failures that produced no parsed error; code
            // becomes -1 and message comes from the exception.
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
            // A null message, such as from an exception without a localized message, falls back to
            // the error_while_request string resource.
            toastFlow.emit(
                InAppToastView.Data(
                    data.message ?: R.string.error_while_request
                )
            )
            // Passes the inverse of the request, so a failed attempt to enable (true) hands false
            // to the caller.
            callback(!subscribe)
        }
    }
}
