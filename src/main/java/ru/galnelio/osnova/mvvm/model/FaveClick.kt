/*
 * Extension on SearchHashtagModel that changes an entry's favorite state through the fave use case
 * and reports failures as toasts. The use case hands back an Either. A success needs no further
 * action, while a Failure's exception is mapped to an OsnovaResultError the same way as in
 * blurContentStateChanged. HTTP errors parse their error body with a locally built Gson converter,
 * I/O errors get a fixed message with code -1, and everything else, or an unparsable HTTP body,
 * gets the exception's localized message. The resulting message, or a generic string resource when
 * it is null, goes to toastFlow.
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
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Passes entryId and favorite through unchanged, with the fave type fixed to ENTRY and a fixed
 * string argument.
 */
internal suspend fun SearchHashtagModel.faveClick(
    entryId: Int,
    favorite: Boolean
) {
    val result = faveUseCase(
        FaveUseCase.Params(
            FaveType.ENTRY,
            entryId,
            favorite,
            "article"
        )
    )
    try {
        // Success has no follow-up here; only Failure produces a toast.
        when (result) {
            is Either.Success -> {
            }
            is Either.Failure -> {
                val error = result.exception
                var type = "Unknown"
                val errorModel: OsnovaResultError = when {
                    error is HttpException -> {
                        // Shadows the use-case result inside this branch; it stays null when the
                        // response has no error body or conversion throws, which sends control to
                        // the fallback run block.
                        var result: OsnovaResultError? = null
                        try {
                            val response = error.response()
                            val gson = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()
                            // The base URL is only needed to build the error body converter
                            val retrofit = Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                            val converter = GsonConverterFactory.create(gson)
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf(), retrofit) as Converter<ResponseBody, *>
                            result = response?.errorBody()?.let { body ->
                                return@let converter.convert(body) as OsnovaResultError
                            }
                            // Set only after conversion succeeds or yields null; if conversion
                            // throws, type keeps "Unknown" in the fallback log.
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (exception: Exception) {
                            Timber.d(exception)
                        }
                        result
                    }
                    error is IOException -> {
                        type = "IOException"
                        val result = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        // The same fixed user-facing text is used for every I/O failure, whatever
                        // the exception's own message.
                        result.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        result.error = osnovaError
                        Timber.e(
                            error,
                            "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}"
                        )
                        result
                    }
                    else -> {
                        // Example: an IllegalStateException lands here, so the fallback sets code
                        // -1 and uses that exception's localizedMessage.
                        null
                    }
                } ?: run {
                    val result = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    // localizedMessage may be null, which the toast step below covers.
                    result.message = error.localizedMessage
                    result.error = osnovaError
                    Timber.e(
                        error,
                        "OsnovaDisposable: onError, type: $type, code: ${result.error?.code}, message: ${result.message}"
                    )
                    result
                }
                toastFlow.emit(
                    InAppToastView.Data(
                        errorModel.message ?: R.string.error_while_request
                    )
                )
            }
        }
    } catch (exception: Exception) {
        Either.Failure(exception)
    }
}
