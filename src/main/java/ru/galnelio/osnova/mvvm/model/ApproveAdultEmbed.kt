/*
 * Approves adult embeds for a signed-in user whose isAdult() check returns true, sets the
 * subsite's blur flag and tells the caller through a callback on the main thread. A user who is
 * not signed in only gets objectEvent set to true. isAdult() and adultApproveEmbed() run on
 * Dispatchers.IO. Any exception from that flow becomes an OsnovaResultError, decoded from the HTTP
 * error body when possible or built with code -1, and its message is emitted on toastFlow.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.ktx.setLiveValue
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

suspend fun EntryModel.approveAdultEmbed(callback: (Boolean) -> Unit) {
    // The try expression yields null on success or the caught throwable, so the error handling
    // below runs outside the try block.
    val throwable = try {
        if (auth.isAuthorized()) {
            val isAdult = withContext(Dispatchers.IO) {
                isAdult()
            }
            // A null or false result does nothing: no approval, no callback and no toast.
            if (isAdult == true) {
                withContext(Dispatchers.IO) {
                    adultApproveEmbed()
                }
                // This is reached only after adultApproveEmbed() returns normally, so a failed
                // approval leaves the flag unchanged and skips the callback.
                auth.subsite?.isBlurNsfw = true
                withContext(Dispatchers.Main) {
                    callback(true)
                }
            }
        } else objectEvent.setLiveValue(true)
        // Null here marks success, which skips the error block.
        null
    } catch (e: Throwable) { e }

    if (throwable != null) {
        // This Gson setup is used only to decode an HTTP error body into OsnovaResultError.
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

        // type only appears in log messages.
        var type = "Unknown"
        var error: OsnovaResultError? = null
        when (throwable) {
            is HttpException -> {
                // Any failure while decoding, such as malformed JSON or a failed cast, is logged
                // at debug level and leaves error null, so the fallback below still produces a
                // toast.
                try {
                    val response = throwable.response()
                    val converterFactory = GsonConverterFactory.create(builder.create())
                    // The Retrofit instance is built only because responseBodyConverter takes one
                    // as an argument.
                    val converter = converterFactory.responseBodyConverter(
                        OsnovaResultError::class.java,
                        arrayOfNulls(0),
                        Retrofit.Builder().baseUrl("https://test.com").build()
                    ) as Converter<ResponseBody, *>
                    // With no error body, error stays null and the fallback applies.
                    error = response?.errorBody()?.let {
                        converter.convert(it) as OsnovaResultError
                    }
                    type = "HttpException: ${response?.raw()?.request?.url}"
                } catch (ex: Exception) {
                    Timber.d(ex)
                }
            }
            is IOException -> {
                type = "IOException"
                // For an IOException the message is a fixed text, with code -1 and an empty
                // OsnovaErrorInfo.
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
        // This handles other exception types, HTTP errors without a body and failed decodes, using
        // localizedMessage, which may be null.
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

        // A null message falls back to R.string.error_while_request, for example for an exception
        // created without a message.
        toastFlow.emit(
            InAppToastView.Data(error.message ?: R.string.error_while_request)
        )
    }
}
