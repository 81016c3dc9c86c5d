/*
 * Sends the 18+ content blur setting to the server together with the model's timeline offset, then
 * calls onDone. Failures are reported the same way as the adult-approve click. HTTP error bodies
 * are parsed with Gson into OsnovaResultError, IO errors get a fixed message, and anything else
 * gets code -1 with the exception's localized message. The resulting message is emitted on the
 * model's message flow.
 */
package ru.galnelio.osnova.mvvm.model

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.elbevik.app.torravo.R

import timber.log.Timber

internal class BlurContentStateLambda(
    private val model: HomeChildModel,
    private val blur: Boolean,
    private val onDone: () -> Unit
) {
    // 18+ блюр
    suspend operator fun invoke() {
        runCatching {
            API.get().createMethods().setAdultContentBlur(blur, model.timelineOffset)
            // onDone is skipped whenever the request throws, because runCatching jumps straight to
            // onFailure.
            onDone()
        }.onFailure { reportError(it) }
    }

    private suspend fun reportError(e: Throwable) {
        var eType = "Unknown"
        val eRaw = when (e) {
            is HttpException -> {
                var parsed: OsnovaResultError? = null
                try {
                    val r = e.response()
                    val converter = GsonConverterFactory.create()
                        .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), API.get().json()) as Converter<ResponseBody, *>
                    parsed = r?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    // The URL appears in the logged type only when the error body converted
                    // without throwing.
                    eType = "HttpException: ${r?.raw()?.request()?.url()}"
                } catch (ex: Exception) {
                    Timber.d(ex)
                }
                parsed
            }
            is IOException -> {
                eType = "IOException"
                OsnovaResultError(
                    error = OsnovaError(code = -1, info = ArrayList()),
                    message = "Ошибка при получении данных"
                ).also {
                    Timber.e(e, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                }
            }
            else -> null
        }
        val errorRaw = eRaw ?: OsnovaResultError(
            error = OsnovaError(code = -1, info = ArrayList()),
            message = e.localizedMessage
        ).also {
            Timber.e(e, "OsnovaDisposable: onError, type: $eType, code: ${it.error?.code}, message: ${it.message}")
        }
        // A null message emits R.string.error_while_request as an Int resource id.
        model.messageFlow.emit(errorRaw.message ?: R.string.error_while_request)
    }
}
