/*
 * Adds read helpers to Either and turns a Failure into a user-facing message. For an
 * HttpException, the error body is parsed into OsnovaResultError by a Gson instance with custom
 * type adapters. An IOException gets a fixed Russian message. Any other throwable, or an HTTP
 * error that cannot be parsed, falls back to the throwable's localized message with code -1. Each
 * fallback is logged through Timber.
 */
@file:JvmName("EitherKt")

package ru.galnelio.osnova

import com.google.gson.FieldNamingPolicy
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

val <T> Either<T>.data: T? get() = (this as? Either.Success)?.value

val <T> Either<T>.isFailure: Boolean get() = this is Either.Failure

/**
 * A Success holding null counts as neither success nor failure, so this flag and isFailure can
 * both be false at once.
 */
val <T> Either<T>.isSuccess: Boolean get() = this is Either.Success && value != null


/**
 * Returns default both for a Failure and for a Success whose value is null.
 */
fun <T> Either<T>.getOrDefault(default: @UnsafeVariance T): T {
  return data ?: default
}

fun <T> Either<T>.getErrorMessage(): String? {
  return when (this) {
    is Either.Failure -> {
      var throwable = exception

      var error: OsnovaResultError? = null
      var type: String = "Unknown"

      if (throwable is HttpException) {
        try {
          val response = throwable.response()

          // Rebuilt on every call. Adapters are registered for both the boxed and the primitive
          // numeric types, so fields of either form go through them.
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

          val converterFactory = GsonConverterFactory.create(gson)

          // The Retrofit instance only serves to obtain the error body converter
          val converter: Converter<ResponseBody, *> = converterFactory
            .responseBodyConverter(
              OsnovaResultError::class.java,
              arrayOf(),
              Retrofit.Builder().baseUrl("https://test.com").build()
            ) as Converter<ResponseBody, *>

          // With no error body, error stays null and the generic fallback below supplies the
          // message.
          val errorBody = response?.errorBody()
          if (errorBody != null) {
            error = converter.convert(errorBody) as OsnovaResultError
          }

          // Reached only when conversion did not throw. After a throw, error stays null, type
          // stays "Unknown", and the fallback logs that.
          type = "HttpException: ${response?.raw()?.request?.url}"
        } catch (e: java.lang.Exception) {
          Timber.d(e)
        }
      } else if (throwable is IOException) {
        error = OsnovaResultError()
        val osnovaError = OsnovaError()
        osnovaError.code = -1
        osnovaError.info = OsnovaErrorInfo()
        error.message = "Ошибка при получении данных"
        error.error = osnovaError

        Timber.e(
          throwable,
          "OsnovaDisposable: onError, type: IOException, code: ${error.error?.code}, message: ${error.message}"
        )
      }

      // Covers every case not resolved above: other throwables, HTTP errors without a body, and
      // bodies that failed to parse.
      if (error == null) {
        error = OsnovaResultError()
        val osnovaError = OsnovaError()
        osnovaError.code = -1
        osnovaError.info = OsnovaErrorInfo()
        // This may be null, and then the method returns null even for a Failure.
        error.message = throwable.localizedMessage
        error.error = osnovaError

        Timber.e(
          throwable,
          "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}"
        )
      }

      error.message
    }

    else -> null
  }
}
