/*
 * Sends a fave request for one entry through the model's fave use case and, on failure, turns the
 * exception into an OsnovaResultError whose message goes to messageFlow. IO errors get a fixed
 * message, HTTP errors have their error body parsed with Gson, and other throwables, or HTTP
 * errors without a usable body, fall back to the exception's localized message. A success emits
 * nothing.
 */
package ru.galnelio.osnova.mvvm.model

import java.io.IOException

import kotlinx.coroutines.CoroutineScope

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.elbevik.app.torravo.R

import okhttp3.ResponseBody

import timber.log.Timber

private class CoubListenerOnFaveClick(
    val model: HomeChildModel,
    val entryId: Int,
    val isFave: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Called outside the try below, so anything execute throws is not caught here.
        val result = model.faveUseCase.execute(FaveUseCase.Params(FaveType.ENTRY, entryId, isFave, "article"))
        // Errors raised while reporting the failure are swallowed
        try {
            when (result) {
                is Either.Success -> Unit
                is Either.Failure -> {
                    val t = result.exception
                    // Set only by the IO branch or a successful body conversion; null selects the
                    // fallback below.
                    var errorResult: OsnovaResultError? = null
                    val eventMsg: String = when (t) {
                        is IOException -> {
                            // Code -1, an empty info list and a fixed message, so IO errors skip
                            // the fallback.
                            errorResult = OsnovaResultError(error = OsnovaError(code = -1, info = arrayListOf())).apply {
                                message = "Ошибка при получении данных"
                            }
                            Timber.e(t, "OsnovaDisposable: onError, type: IOException, code: ${errorResult.error?.code}, message: ${errorResult.message}")
                            "IOException"
                        }

                        is HttpException -> {
                            try {
                                val rawResponse = t.response()
                                val converter = GsonConverterFactory.create()
                                    .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), API.getInstance().getConverter()) as Converter<ResponseBody, *>
                                errorResult = rawResponse?.errorBody()?.let { b ->
                                    converter.convert(b) as OsnovaResultError
                                }
                                "HttpException: ${rawResponse?.raw()?.request()?.url()}"
                            } catch (e: Exception) {
                                // A failed conversion is only logged at debug level; errorResult
                                // stays null, so the fallback runs.
                                Timber.d(e)
                                "Unknown"
                            }
                        }
                        else -> {
                            "Unknown"
                        }
                    }
                    if (errorResult == null) {
                        // Example: a plain RuntimeException gets code -1 and its own
                        // localizedMessage, logged with the Unknown label.
                        errorResult = OsnovaResultError(error = OsnovaError(code = -1, info = arrayListOf())).apply {
                            message = t.localizedMessage
                        }
                        Timber.e(t, "OsnovaDisposable: onError, type: $eventMsg, code: ${errorResult?.error?.code}, message: ${errorResult?.message}")
                    }
                    // Emits the message string, or the resource id when message is null, so
                    // messageFlow receives both kinds of value.
                    model.messageFlow.emit(errorResult?.message ?: R.string.error_while_request)
                }
            }
        } catch (e: Exception) {
            Either.Failure(e)
        }
    }
}
