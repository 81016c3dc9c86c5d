/*
 * Handles a click that confirms adult age. An unauthorized user gets the auth prompt instead.
 * Otherwise the server is asked, on the IO dispatcher, to set the adult flag, and only a true
 * reply leads to auth being rerun, the current subsite being marked adult and onResult(true) being
 * called. Any thrown error is turned into an OsnovaResultError, and its message, or a fallback
 * string resource, is emitted on the model's message flow.
 */
package ru.galnelio.osnova.mvvm.model

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.elbevik.app.torravo.R

import timber.log.Timber

internal class AdultApproveClickLambda(
    private val model: HomeChildModel,
    private val onResult: (isAdult: Boolean) -> Unit
) {
    suspend operator fun invoke() {
        runCatching {
            // Если не авторизованы, предлагаем авторизоваться
            if (!Auth.get().isAuthorized) {
                model.authPromptFlow.emit(true)
                // runCatching is inline, so this returns from invoke itself, and onFailure never
                // runs for this path.
                return
            }

            // A null or false reply both stop here silently, with no message and no onResult call.
            if (withContext(Dispatchers.IO) { AdultApproveIsAdultLambda()() } != true) return

            // This must finish before the local flag is set, so a failure here leaves
            // currentSubsite unchanged and onResult uncalled.
            withContext(Dispatchers.IO) {
                AdultApproveAuthLambda()()
            }

            // A null currentSubsite skips the write, but onResult(true) still runs.
            Auth.get().currentSubsite?.adult = true
            onResult(true)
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
                    // A missing error body leaves parsed null, which falls through to the generic
                    // -1 error below.
                    parsed = r?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    eType = "HttpException: ${r?.raw()?.request()?.url()}"
                } catch (ex: Exception) {
                    // eType stays "Unknown" when conversion throws, because it is assigned only
                    // after convert succeeds.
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
        // A null message emits the string resource id instead, so the flow receives either a
        // String or an Int.
        model.messageFlow.emit(errorRaw.message ?: R.string.error_while_request)
    }
}
