/*
 * Asks the fave use case to fave or unfave an entry and ignores success. On failure it turns the
 * error into a user-facing message and emits it on errors. The body of an HttpException is parsed
 * into OsnovaResultError with a locally built Gson converter. An IOException gets a fixed message
 * with code -1. Any other throwable, and an HTTP failure whose body is missing or unparsable,
 * falls back to the throwable's localized message with code -1.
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
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase

import ru.elbevik.app.torravo.R

import timber.log.Timber

suspend fun ProfileVotesModel.faveEntry(id: Int, fave: Boolean) {
    // The call suspends until the use case returns Success or Failure; the id and fave flag select
    // the entry and the direction.
    val either = faveUseCase.run(FaveUseCase.Params(FaveType.ENTRY, id, fave, "article"))

    // Failures while reporting the error are swallowed
    try {
        when (either) {
            is Either.Success -> Unit // Do nothing because fave/unfave completed successfully
            is Either.Failure -> {
                val throwable = either.error
                // Stays "Unknown" unless the HTTP branch reaches the URL line; it is read only by
                // the fallback log.
                var type = "Unknown"

                val result = when (throwable) {
                    is HttpException -> {
                        // Still null when there is no response, no body, or a parse error, which
                        // routes control to the fallback below.
                        var error: OsnovaResultError? = null

                        try {
                            val response = throwable.response()
                            // Gson registers the project's String, number and OsnovaErrorInfo
                            // adapters for both boxed and primitive types; IDENTITY keeps JSON
                            // keys equal to field names.
                            val converter = GsonConverterFactory.create(
                                GsonBuilder()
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
                            ).responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(), Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>

                            error = response?.errorBody()?.let {
                                converter.convert(it) as OsnovaResultError
                            }

                            // Runs only if conversion did not throw, so a parse failure leaves
                            // type as "Unknown".
                            type = "HttpException: ${(response?.raw() as? okhttp3.Response)?.request()?.url()}"
                        } catch (e: Exception) {
                            // Parse failures are only debug-logged; the null error then triggers
                            // the generic fallback.
                            Timber.d(e)
                        }

                        error
                    }
                    is IOException -> OsnovaResultError().apply {
                        // This branch builds its own result and logs it at once, so an IOException
                        // never reaches the fallback.
                        message = "Ошибка при получении данных"

                        error = OsnovaError().apply {
                            info = OsnovaErrorInfo()
                            code = -1
                        }
                    }.also {
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}"
                        )
                    }
                    else -> null
                } ?: OsnovaResultError().apply {
                    // localizedMessage may be null, which later makes the emitted value the string
                    // resource id.
                    message = throwable.localizedMessage

                    error = OsnovaError().apply {
                        info = OsnovaErrorInfo()
                        code = -1
                    }
                }.also {
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}"
                    )
                }

                // Collectors of errors receive either a String message or an Int resource id.
                errors.emit(result.message ?: R.string.error_while_request)
            }
        }
    } catch (e: Exception) {
        Either.Failure(e)
    }
}
