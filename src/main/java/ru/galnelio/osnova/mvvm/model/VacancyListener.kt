/*
 * Implements VacancyListItem.Listener by launching a coroutine in the ProfileFavoritesModel's
 * viewModelScope for each callback and emitting into the model's shared flows. Company clicks emit
 * the id, and auth changes emit true. Bookmark clicks go through the model's FaveUseCase. A
 * failure becomes an OsnovaResultError, either parsed from the HTTP error body or built locally
 * with code -1. Its message, or a string resource id when the message is null, is emitted to
 * errorMessages.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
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
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Holds no state of its own; every callback reads and writes flows and use cases owned by the
 * model.
 */
internal class VacancyListener(
    private val model: ProfileFavoritesModel
) : VacancyListItem.Listener {
    override fun onCompanyClick(id: Int?) {
        model.viewModelScope.launch {
            // A null id still launches the coroutine but emits nothing.
            id?.let { model.adultApprovals.emit(it) }
        }
    }

    /**
     * The expression body returns the launched Job. The params mark the target as an entry with
     * the given id, set or cleared according to fave.
     */
    override fun onBookmarkClick(id: Int, fave: Boolean) = model.viewModelScope.launch {
        val params = FaveUseCase.Params(
            FaveType.ENTRY,
            id,
            fave,
            "vacancy"
        )
        model.faveUseCase.invoke(params).also {
            // Success needs no handling here, so only failures reach the error path.
            when (it) {
                is Either.Success -> {
                }
                is Either.Failure -> {
                    // Any error while reporting the failure is ignored
                    try {
                        // Stays "Unknown" for exceptions that are neither HttpException nor
                        // IOException, and also when parsing the HTTP body throws before the URL
                        // is read.
                        var type = "Unknown"
                        var error: OsnovaResultError? = null
                        val exception = it.exception
                        when (exception) {
                            is HttpException -> {
                                try {
                                    val response = exception.response()
                                    // Registers the project's default-to-zero adapters for boxed
                                    // and primitive Int, Long and Double. It also registers its
                                    // own String and OsnovaErrorInfo adapters, and keeps field
                                    // names unchanged, so the error body maps straight onto
                                    // OsnovaResultError.
                                    val gson = GsonBuilder()
                                        .registerTypeAdapter(String::class.java, StringAdapter())
                                        .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                                        .registerTypeAdapter(
                                            Int::class.javaPrimitiveType,
                                            IntegerDefault0Adapter()
                                        )
                                        .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                                        .registerTypeAdapter(
                                            Long::class.javaPrimitiveType,
                                            LongDefault0Adapter()
                                        )
                                        .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                        .registerTypeAdapter(
                                            Double::class.javaPrimitiveType,
                                            DoubleDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            OsnovaErrorInfo::class.java,
                                            OsnovaErrorInfoAdapter()
                                        )
                                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
                                    // A Retrofit instance is built only because
                                    // responseBodyConverter requires one as an argument.
                                    val converter = GsonConverterFactory.create(gson)
                                        .responseBodyConverter(
                                            OsnovaResultError::class.java,
                                            arrayOfNulls<Annotation>(0),
                                            Retrofit.Builder().baseUrl("https://test.com").build()
                                        ) as Converter<ResponseBody, *>
                                    // With no error body, error stays null and the fallback below
                                    // fills it in from the exception.
                                    error = response?.errorBody()?.let { body ->
                                        converter.convert(body) as OsnovaResultError
                                    }
                                    type = "HttpException: ${response?.raw()?.request?.url}"
                                } catch (e: Exception) {
                                    Timber.d(e)
                                }
                            }
                            is IOException -> {
                                // An IOException gets a fixed message and code -1. Because error
                                // is then non-null, the fallback block is skipped.
                                type = "IOException"
                                error = OsnovaResultError()
                                val osnovaError = OsnovaError()
                                osnovaError.code = -1
                                osnovaError.info = OsnovaErrorInfo()
                                error.message = "Ошибка при получении данных"
                                error.error = osnovaError
                                Timber.e(
                                    exception,
                                    "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}"
                                )
                            }
                        }
                        // Covers other exception types, HTTP responses without a body, and parse
                        // failures. For example, an unexpected runtime exception leaves type
                        // "Unknown" and produces code -1 with its localizedMessage.
                        if (error == null) {
                            error = OsnovaResultError()
                            val osnovaError = OsnovaError()
                            osnovaError.code = -1
                            osnovaError.info = OsnovaErrorInfo()
                            error.message = exception.localizedMessage
                            error.error = osnovaError
                            Timber.e(
                                exception,
                                "OsnovaDisposable: onError, type: $type, code: ${error.error?.code}, message: ${error.message}"
                            )
                        }
                        // The emitted value is either a String or an Int resource id, so
                        // collectors of errorMessages must handle both.
                        val errorMessage: Any = error.message ?: R.string.error_while_request
                        model.errorMessages.emit(errorMessage)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onAuthChanged() {
        model.viewModelScope.launch {
            // Signals subscribers of messagesFlow with true after an auth change; the value itself
            // carries no other data.
            model.messagesFlow.emit(true)
        }
    }
}
