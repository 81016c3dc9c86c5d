/*
 * Sends the user's NSFW blur setting to the server through api.methodsV2 and runs the callback on
 * the main thread once the call returns. Cancellation is rethrown. Every other failure, including
 * one thrown by the callback, is turned into an OsnovaResultError, and its message is shown
 * through toastFlow. HTTP errors are decoded from the response's error body with a custom Gson
 * setup. IOExceptions and undecodable errors get a built error with code -1.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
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
import java.io.IOException

suspend fun EntryModel.updateBlurContentState(blur: Boolean, callback: () -> Unit) {
    val throwable = try {
        // If auth.subsite is null, the request is still sent, with id -1.
        api.methodsV2.subsiteUpdateBlurNsfw(
            blur,
            auth.subsite?.id ?: -1
        )
        // The callback runs inside the try, so an exception it throws is reported as a request
        // error toast.
        withContext(Dispatchers.Main) {
            callback()
        }
        // Null signals success, which skips the error block.
        null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) { e }

    if (throwable != null) {
        // The adapters and identity naming apply only to decoding the error body below.
        val builder = GsonBuilder()
            .registerTypeAdapter(String::class.java, StringAdapter())
            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)

        var type = "Unknown"
        var error: OsnovaResultError? = null
        when (throwable) {
            is HttpException -> {
                // A decoding failure is only logged at debug level, so error stays null and the
                // generic fallback is used.
                try {
                    val response = throwable.response()
                    val converterFactory = GsonConverterFactory.create(builder.create())
                    // A Retrofit instance is required by the method signature; the converter
                    // returned is cast so it can take a ResponseBody.
                    val converter = converterFactory.responseBodyConverter(
                        OsnovaResultError::class.java,
                        arrayOfNulls(0),
                        Retrofit.Builder().baseUrl("https://test.com").build()
                    ) as Converter<ResponseBody, *>
                    // A missing error body leaves error null.
                    error = response?.errorBody()?.let {
                        converter.convert(it) as OsnovaResultError
                    }
                    // If decoding throws, this is skipped and type stays "Unknown" in the fallback
                    // log.
                    type = "HttpException: ${response?.raw()?.request?.url}"
                } catch (ex: Exception) {
                    Timber.d(ex)
                }
            }
            is IOException -> {
                type = "IOException"
                // A connection-level failure gets a fixed message and code -1.
                error = OsnovaResultError().apply {
                    message = "Ошибка при получении данных"
                    this.error = OsnovaError().apply {
                        this.code = -1
                        this.info = OsnovaErrorInfo()
                    }
                }
                Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
            }
        }
        // Covers HTTP errors with no usable body and any non-IO exception, taking the message from
        // localizedMessage.
        if (error == null) {
            error = OsnovaResultError().apply {
                message = throwable.localizedMessage
                this.error = OsnovaError().apply {
                    this.code = -1
                    this.info = OsnovaErrorInfo()
                }
            }
            Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}")
        }

        // When the message is null, the toast shows R.string.error_while_request instead.
        toastFlow.emit(
            InAppToastView.Data(error.message ?: R.string.error_while_request)
        )
    }
}
