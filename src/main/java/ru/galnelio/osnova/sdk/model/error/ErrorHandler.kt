/*
 * Turns failed network calls into the SDK's error types. getApiException wraps any throwable in
 * OsnovaException with a generic request-error message. getOsnovaError builds an OsnovaResultError
 * in one of three ways. HTTP errors have their error body parsed with a dedicated Gson setup. I/O
 * errors get a fixed data-receiving message. Anything else, or any HTTP error that fails to parse,
 * falls back to the throwable's localized message with code -1.
 */
package ru.galnelio.osnova.sdk.model.error

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.IOException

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

import timber.log.Timber

/**
 * Message placed on results built for IOException failures.
 */
const val ERROR_RECEIVING_DATA = "Ошибка при получении данных"
/**
 * Message set on every wrapper that getApiException creates.
 */
const val ERROR_WHILE_REQUEST = "При запросе произошла ошибка"

/**
 * An existing OsnovaException is cast rather than wrapped, so its own message and error stay as
 * they are.
 */
fun Throwable.getApiException(): OsnovaException =
    this as? OsnovaException ?: OsnovaException(this).apply {
        message = ERROR_WHILE_REQUEST
    }

/**
 * Преобразование ошибки запроса в ошибку Основы
 */
fun Throwable.getOsnovaError(): OsnovaResultError {
    // type only feeds the log lines and stays "Unknown" unless a branch below sets it.
    var type = "Unknown"
    var result: OsnovaResultError? = null
    when (this) {
        is HttpException -> {
            try {
                val httpException = this
                val errorResponse = httpException.response()
                // Registers the SDK's string, numeric and error-info adapters with identity field
                // naming, so the error body is read using OsnovaResultError's own field names.
                val gsonBuilder = GsonBuilder()
                gsonBuilder.registerTypeAdapter(String::class.java, StringAdapter())
                gsonBuilder.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                gsonBuilder.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                gsonBuilder.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                gsonBuilder.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                gsonBuilder.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                gsonBuilder.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                gsonBuilder.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                val gson: Gson = gsonBuilder.create()
                // responseBodyConverter needs a Retrofit instance, so a throwaway one is built
                // here, and Retrofit.Builder refuses to build without a base URL.
                val converter = GsonConverterFactory.create(gson)
                    .responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
                // A missing error body leaves result null, which sends control to the fallback
                // below.
                result = errorResponse?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                // This line runs only when conversion did not throw, and it puts the request URL
                // into the log label.
                type = "HttpException: ${errorResponse?.raw()?.request?.url}"
            } catch (ioException: Exception) {
                // Any failure while building the converter or parsing the body is only logged at
                // debug level. result stays null, so the fallback applies.
                Timber.d(ioException)
            }
        }
        is IOException -> {
            type = "IOException"
            // I/O failures get a fixed message instead of the throwable's text, along with code -1
            // and an empty error info.
            result = OsnovaResultError()
            val error = OsnovaError()
            error.code = -1
            error.info = OsnovaErrorInfo()
            result.message = ERROR_RECEIVING_DATA
            result.error = error
            Timber.e(this, "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}")
        }
        else -> result = null
    }
    // Handles throwables that are neither HttpException nor IOException, and HTTP errors whose
    // body was missing or could not be converted. For example, an HTTP error without a body ends
    // here with code -1.
    if (result == null) {
        result = OsnovaResultError()
        val error = OsnovaError()
        error.code = -1
        error.info = OsnovaErrorInfo()
        // localizedMessage can be null, so message may be null in this path.
        result.message = this.localizedMessage
        result.error = error
        Timber.e(this, "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}")
    }
    return result
}
