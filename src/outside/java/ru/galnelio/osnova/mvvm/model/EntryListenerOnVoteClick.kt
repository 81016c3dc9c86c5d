/*
 * Sends an entry vote through entryVoteUseCase and, on failure, turns the error into an
 * OsnovaResultError whose message is emitted on toastFlow. Success leaves the UI unchanged. An
 * HTTP error has its error body parsed into OsnovaResultError with a locally built Gson converter.
 * An I/O error gets a fixed message and error code -1. Any other throwable, or an HTTP error whose
 * body is missing or can't be parsed, gets a fallback built from the throwable's localized
 * message; the I/O and fallback paths both log with Timber.e.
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
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Entry on vote
 *
 * @param id entry id
 * @param value entry vote
 */
suspend fun SubsiteEntriesModel.entryListenerOnVoteClick(
    id: Int,
    value: Int
) {
    // The screen passed with the vote is the model's screens property; only the Failure branch
    // below reacts to the result.
    val result = entryVoteUseCase.execute(
        EntryVoteUseCase.Params(
            entryId = id,
            value = value,
            screen = screens
        )
    )
    try {
        when (result) {
            is Either.Success -> Unit
            is Either.Failure -> {
                val throwable = result.error
                // type and resultError start as Unknown and null, so a throwable that is neither
                // an HttpException nor an IOException keeps them and goes to the fallback.
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                when (throwable) {
                    is HttpException -> {
                        // Any exception while reading or converting the error body is only logged
                        // at debug level; resultError then stays null and the fallback is used.
                        try {
                            val response = throwable.response()
                            // Parses the error body of the HTTP response
                            val converter = GsonConverterFactory.create(
                                GsonBuilder()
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
                            ).responseBodyConverter(
                                OsnovaResultError::class.java,
                                emptyArray<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                            // If there is no response or no error body, resultError stays null and
                            // the fallback below applies.
                            resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            // Set only after the conversion succeeds, so a failed parse leaves
                            // type as Unknown in the fallback log.
                            type = "HttpException: ${response?.raw()?.request()?.url()}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                    is IOException -> {
                        // I/O failures get a fixed message and error code -1 here, so they never
                        // reach the fallback.
                        type = "IOException"
                        val ioError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        ioError.message = "Ошибка при получении данных"
                        ioError.error = osnovaError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}"
                        )
                        resultError = ioError
                    }
                }

                // Example: an HttpException whose body fails to parse arrives here with
                // resultError null and type Unknown, so the toast shows the throwable's localized
                // message and the log reports code -1.
                val error = resultError ?: run {
                    val fallback = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    fallback.message = throwable.localizedMessage
                    fallback.error = osnovaError
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $type, code: ${fallback.error?.code}, message: ${fallback.message}"
                    )
                    fallback
                }

                // When the chosen error has no message, the error_while_request string resource is
                // shown instead.
                toastFlow.emit(InAppToastView.Data(error.message ?: R.string.error_while_request))
            }
        }
    } catch (e: Exception) {
        Either.Failure(e)
    }
}
