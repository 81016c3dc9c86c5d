/*
 * Maps any failure from an entries action to one OsnovaResultError and sends its message to the
 * model's toast events, which gives every runner in this package one shared error path. HTTP
 * errors have their error body parsed by Gson. I/O errors get a fixed message with code -1.
 * Anything else, or an HTTP body that is missing or fails to parse, falls back to the throwable's
 * localized message with code -1.
 */
package ru.galnelio.osnova.mvvm.model

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.elbevik.app.torravo.R
import timber.log.Timber

// Turns a failure into an OsnovaResultError, logs it and posts its message (or a fallback string) to the error live data.
internal fun reportEntriesError(model: HomeChildEntriesModel, throwable: Throwable) {
  val error = model.toastEvents
  var errorType = "Unknown"
  var resultError: OsnovaResultError? = null
  when (throwable) {
    is HttpException -> {
      try {
        val response = throwable.response()
        // The converter factory needs a Retrofit argument, so a local instance is built here; no
        // request is made through it.
        val converter = GsonConverterFactory.create().responseBodyConverter(
          OsnovaResultError::class.java, arrayOfNulls(0),
          Retrofit.Builder().baseUrl("https://test.com").build()
        ) as Converter<ResponseBody, *>
        val body = response?.errorBody()
        resultError = if (body != null) converter.convert(body) as OsnovaResultError else null
        errorType = "HttpException: ${response?.raw()?.request?.url}"
      } catch (e: Exception) {
        // Parse failures are only logged at debug level, so resultError stays null and the
        // fallback below fills it in.
        Timber.d(e)
      }
    }
    is IOException -> {
      errorType = "IOException"
      resultError = OsnovaResultError().apply {
        this.error = OsnovaError().apply {
          this.code = -1
          this.info = OsnovaErrorInfo()
        }

        this.message = "Ошибка при получении данных"
      }

      Timber.e(throwable, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
    }
  }

  if (resultError == null) {
    resultError = OsnovaResultError().apply {
      this.error = OsnovaError().apply {
        this.code = -1
        this.info = OsnovaErrorInfo()
      }
      this.message = throwable.localizedMessage
    }

    Timber.e(throwable, "OsnovaDisposable: onError, type: $errorType, code: ${resultError.error?.code}, message: ${resultError.message}")
  }

  // When the message is null, the string resource id is sent instead, so sendEvent gets either a
  // String or an Int.
  error.sendEvent(resultError.message ?: R.string.error_while_request)
}
