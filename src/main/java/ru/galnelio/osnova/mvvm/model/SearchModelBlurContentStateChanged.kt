/*
 * Sends the new NSFW-blur flag for the current user's subsite and, only when that call returns
 * without throwing, calls the callback on the main thread. Failures follow the same path as
 * adultApproveClick: the error is turned into an OsnovaResultError from an HTTP body, an
 * IOException or the exception message, then logged and shown as a toast through toastFlow.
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
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

import timber.log.Timber

/**
 * Обновление флага блюра контента 18+ для текущего сабсайта.
 * Callback вызывается, только если флаг блюра обновлен успешно; ошибки показываются тостом.
 */
internal suspend fun SearchModel.blurContentStateChanged(state: Boolean, callback: () -> Unit) {
    try {
        // A missing current user id is sent as -1 instead of skipping the call. The call is made
        // in the caller's coroutine context, with no IO dispatcher switch here.
        userUseCase.subsiteUpdateBlurNsfw(state, auth.currentUserId() ?: -1)
        // Reached only after the update succeeds. Any exception skips the callback and goes
        // straight to the toast path.
        withContext(Dispatchers.Main) { callback() }
    } catch (throwable: Throwable) {
        // Becomes "IOException" or "HttpException: " plus the request URL in the branches below,
        // and is printed only by the fallback log.
        var type = "Unknown"
        val error = when {
            throwable is HttpException -> {
                try {
                    val response = throwable.response()
                    // Numbers and strings are read through the default adapters, so an error body
                    // with absent numeric fields still parses, with zeros.
                    val errorBodyConverter = GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(String::class.java, StringAdapter())
                            .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                            .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                            .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                            .create()
                    )
                        .responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOfNulls<Annotation>(0),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                    // An empty error body gives null, which sends control to the fallback built
                    // from the exception's own message.
                    val parsed = response?.errorBody()?.let { errorBodyConverter.convert(it) as OsnovaResultError }
                    type = "HttpException: " + response?.raw()?.request?.url
                    parsed
                } catch (e: Exception) {
                    Timber.d(e)
                    null
                }
            }
            // A network-level failure always gets the same fixed Russian message and code -1 and
            // is logged here, which skips the fallback log.
            throwable is IOException -> {
                type = "IOException"
                OsnovaResultError().apply {
                    this.message = "Ошибка при получении данных"
                    this.error = OsnovaError().apply {
                        this.code = -1
                        this.info = OsnovaErrorInfo()
                    }
                }.also {
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                }
            }
            else -> null
        }
        // The fallback and its log run only when error is null, which covers failed or empty HTTP
        // parses and every non-HTTP, non-IO throwable.
        val resultError = error ?: OsnovaResultError().apply {
            this.message = throwable.localizedMessage
            this.error = OsnovaError().apply {
                this.code = -1
                this.info = OsnovaErrorInfo()
            }
        }.also {
            Timber.e(throwable, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
        }
        // Emitting suspends on the flow, so a full or slow toast collector delays the end of this
        // handler.
        toastFlow.emit(
            InAppToastView.Data(
                resultError.message ?: R.string.error_while_request
            )
        )
    }
}
