/*
 * For an authorized user, sends subsiteSetIsAdult(true). Only when the answer is true does it
 * update the subsite through auth, mark the current subsite adult and call back with true.
 * Unauthorized users get true on messages instead. Any throwable is passed to reportApproveError,
 * which turns an HTTP error body, an IO failure or the exception's message into an
 * OsnovaResultError and emits its text on errors.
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

import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError

import ru.elbevik.app.torravo.R

import timber.log.Timber

suspend fun ProfileVotesModel.approveAdultSubsite(callback: (Boolean) -> Unit) {
    try {
        if (!auth.isAuthorized()) {
            messages.emit(true)
        } else {
            val isAdult = withContext(Dispatchers.IO) {
                requestSubsiteIsAdult()
            }

            // A false or null answer ends here without calling the callback, so callback only ever
            // receives true.
            if (isAdult == true) {
                withContext(Dispatchers.IO) {
                    setAdultSubsite()
                }
                // Runs only after setAdultSubsite returns; with no current subsite the flag is not
                // set, but the callback still fires.
                auth.currentSubsite()?.setAdult(true)
                callback(true)
            }
        }
    } catch (e: Throwable) {
        reportApproveError(e)
    }
}

private suspend fun ProfileVotesModel.reportApproveError(e: Throwable) {
    var type = "Unknown"

    // For HTTP failures the error body is parsed into OsnovaResultError; if parsing throws, it is
    // logged at debug level and the result stays null.
    val osnovaErrorResponse: OsnovaResultError? = if (e is HttpException) {
        var error: OsnovaResultError? = null
        try {
            val response = e.response()
            // Get osnovaError
            val gson = GsonBuilder()
                .registerTypeAdapter(String::class.java, StringAdapter())
                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create()

            // Needed only as an argument to responseBodyConverter; no request goes through it.
            val retrofit = Retrofit.Builder()
                .baseUrl("https://test.com")
                .build()

            val converter = GsonConverterFactory.create(gson)
                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(), retrofit) as Converter<ResponseBody, *>

            error = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }

            // Set only after parsing succeeds, so a parse failure leaves type as Unknown.
            val errorType = "HttpException: " + response?.raw()?.request()?.url()
            type = errorType
        } catch (e: Exception) {
            Timber.d(e)
        }
        error
    } else if (e is IOException) {
        // IO failures get a fixed message and code -1 and are logged here.
        type = "IOException"
        OsnovaResultError().apply {
            error = OsnovaError().apply {
                code = -1
                info = OsnovaErrorInfo()
            }
            message = "Ошибка при получении данных"
        }.also {
            Timber.e(e, "OsnovaDisposable: onError, type: " + type
                    + ", code: " + it.error?.code + ", message: " + it?.message)
        }
    } else {
        null
    }

    // A null result, from other throwables or a failed HTTP parse, gets the exception's localized
    // message; the also block logs only this fallback.
    val message = osnovaErrorResponse ?: OsnovaResultError().apply {
        error = OsnovaError().apply {
            code = -1
            info = OsnovaErrorInfo()
        }
        message = e.localizedMessage
    }.also {
        Timber.e(e, "OsnovaDisposable: onError, type: " + type
                + ", code: " + it.error?.code + ", message: " + it?.message)
    }

    // A null message falls back to the string resource id, so errors receives either text or an
    // Int.
    errors.emit(message.message ?: R.string.error_while_request)
}
