/*
 * Turns actions on an event list item into work on the favorites view model, each launched in the
 * model's viewModelScope. A favorite toggle runs the fave use case. A failure becomes an
 * OsnovaResultError: the server's error body for HTTP errors, a built error for I/O errors, and a
 * fallback built from the exception otherwise. Its message then goes to the model's errorMessages.
 * Auth and event clicks are passed on to the model's handlers.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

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
import ru.galnelio.osnova.view.listitem.EventListItem
import ru.elbevik.app.torravo.R

import timber.log.Timber

class ProfileFavoritesModelEventListener(
    private val model: ProfileFavoritesModel
) : EventListItem.Listener {

    /**
     * The returned Job lets the caller cancel or join the request; every error is handled inside
     * the coroutine, so nothing reaches the caller.
     */
    override fun changeFavoriteState(id: Int, savedEither: Boolean): Job = model.viewModelScope.launch {
        // The use case reports failure as an Either value, so the try below only catches errors
        // from building and emitting the error.
        val either = model.faveUseCase(FaveUseCase.Params(FaveType.ENTRY, id, savedEither, "event"))
        try {
            when (either) {
                is Either.Success -> Unit
                is Either.Failure -> {
                    val throwable = either.exception
                    // "Unknown" is kept for throwables that are neither HttpException nor
                    // IOException, and also when parsing an HTTP error body throws before the type
                    // is set.
                    var type = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (throwable is HttpException) {
                        // Try to parse the server's error body
                        try {
                            val response = throwable.response()
                            // Builds a one-off Gson converter that reads the HTTP error body as
                            // OsnovaResultError; the Retrofit instance exists only to be passed to
                            // responseBodyConverter.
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
                                arrayOf<Annotation>(),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>
                            // A missing error body leaves resultError null, so the fallback below
                            // is used, for example code -1 with the HttpException's own message
                            // and type "HttpException: <request url>".
                            resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            val url = response?.raw()?.request?.url
                            type = "HttpException: " + url
                        } catch (e: Exception) {
                            // A parse error is only logged at debug level; resultError stays null
                            // and the fallback below covers it.
                            Timber.d(e)
                        }
                    } else if (throwable is IOException) {
                        type = "IOException"
                        // Network failures get a built error with code -1 and a fixed message, so
                        // the fallback below is skipped for them.
                        val ioError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        ioError.message = "Ошибка при получении данных"
                        ioError.error = osnovaError
                        resultError = ioError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: " + type + ", code: " + ioError.error?.code +
                                ", message: " + ioError.message
                        )
                    }
                    // Reached for unknown throwables and for HTTP errors whose body was missing or
                    // failed to parse.
                    if (resultError == null) {
                        val fallbackError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        fallbackError.message = throwable.localizedMessage
                        fallbackError.error = osnovaError
                        resultError = fallbackError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: " + type + ", code: " + fallbackError.error?.code +
                                ", message: " + fallbackError.message
                        )
                    }
                    // If the error has no message, the string resource id is emitted in its place.
                    model.errorMessages.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working instead of logging it as a failure.
            if (e is CancellationException) throw e
            Timber.e(e)
        }
    }

    /**
     * The click is handed to the model in a coroutine, since its handler suspends.
     */
    override fun onAuthChanged() {
        model.viewModelScope.launch { model.eventListenerOnAuthClick() }
    }

    override fun onEventClick(eventId: Int?) {
        model.viewModelScope.launch { model.eventListenerOnEventClick(eventId) }
    }

}
