/*
 * Runs the authorization use case on viewModelScope and reports each outcome through resultFlow,
 * either as a Success carrying the subsite or as a Failure carrying a message string or a string
 * resource id. The loading flag is set when a call starts and cleared after the result is emitted.
 * On failure the exception is turned into an OsnovaResultError. HTTP errors have their error body
 * decoded with a Gson-backed Retrofit converter, I/O errors get a fixed message with code -1, and
 * anything else falls back to the exception's localized message. When linking is 1 this decoding
 * runs first, to detect code 500; otherwise it runs in the later message branch.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.SealedResult
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.auth.AuthUseCase
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class AuthModel @Inject constructor(
    private val authUseCase: AuthUseCase
) : ViewModel() {
    /**
     * A MutableSharedFlow with default settings has no replay and no buffer. Emit suspends until
     * current collectors take the value, and a value emitted while nothing collects is dropped.
     * The Failure payload is typed Any because it is either a String or an Int resource id.
     */
    val resultFlow = MutableSharedFlow<SealedResult<DBSubsite?, Any>>()
    /**
     * A plain field, not an observable one, so readers only see its current value when they query
     * it.
     */
    var loading: Boolean = false

    /**
     * The defaults let a caller fill in only the fields its sign-in method needs. Only linking ==
     * 1 changes how errors are handled below.
     */
    fun authorize(
        name: String = "",
        token: String = "",
        email: String = "",
        userName: String = "",
        linking: Int = 0,
        login: String = "",
        password: String = "",
    ) = viewModelScope.launch {
        loading = true

        // Arguments are passed by position, so their order must follow the order of the Params
        // constructor parameters.
        val result: Either<DBSubsite?> = authUseCase(
            AuthUseCase.Params(
                name,
                token,
                email,
                userName,
                linking,
                login,
                password,
            )
        )

        // A result that is neither Success nor Failure emits nothing and leaves loading set to
        // true.
        if (result is Either.Success) {
            resultFlow.emit(SealedResult.Success(result.value))
            loading = false
        } else if (result is Either.Failure) {
            var alreadyLinked = false
            var osnovaResultError: OsnovaResultError? = null

            if (linking == 1) {
                lateinit var type: String

                when (result.exception) {
                    is HttpException -> {
                        try {
                            val intClass = Int::class.java
                            val longClass = Long::class.java
                            // Uses the project's adapters for String, Int, Long, Double and
                            // OsnovaErrorInfo. IDENTITY matches JSON keys to field names exactly
                            // as written.
                            val gson = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(intClass, IntegerDefault0Adapter())
                                .registerTypeAdapter(intClass, IntegerDefault0Adapter())
                                .registerTypeAdapter(longClass, LongDefault0Adapter())
                                .registerTypeAdapter(longClass, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()

                            val retrofitFactory = GsonConverterFactory.create(gson)
                            // responseBodyConverter takes a Retrofit instance, and
                            // Retrofit.Builder requires a base URL before build() succeeds.
                            val retrofit = Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                            val bodyConverter = retrofitFactory.responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                retrofit
                            )

                            val httpException = result.exception
                            val response = httpException.response()
                            val errorBody = response?.errorBody()
                            // A missing error body leaves errorResult null, which the fallback
                            // below handles. A body that fails to convert throws into the catch
                            // block, which sets type to Unknown and also leaves the error null.
                            val errorResult = errorBody?.let { bodyConverter!!.convert(it) as OsnovaResultError }
                            osnovaResultError = errorResult

                            // The request URL is used only in the type label for the log message.
                            val url = response?.raw()?.request?.url
                            type = "HttpException: $url"
                        } catch (e: Exception) {
                            Timber.d(e)
                            type = "Unknown"
                        }
                    }
                    is IOException -> {
                        // Code -1 can never equal 500, so an I/O failure during linking is never
                        // reported as an already-linked account.
                        osnovaResultError = OsnovaResultError()
                        osnovaResultError.error = OsnovaError()
                        osnovaResultError.error!!.code = -1
                        osnovaResultError.error!!.info = OsnovaErrorInfo()
                        osnovaResultError.message = "Ошибка при получении данных"
                        type = "IOException"
                        Timber.e(result.exception, "OsnovaDisposable: onError, type: $type, code: ${osnovaResultError.error?.code}, message: ${osnovaResultError.message}")
                    }
                    else -> {
                        type = "Unknown"
                    }
                }

                // This covers an HTTP error with no body or an unreadable body, and any exception
                // type other than HTTP or I/O. In every such case the error gets code -1 and the
                // exception's localized message.
                if (osnovaResultError === null) {
                    osnovaResultError = OsnovaResultError()
                    osnovaResultError.error = OsnovaError()
                    osnovaResultError.error!!.code = -1
                    osnovaResultError.error!!.info = OsnovaErrorInfo()
                    osnovaResultError.message = result.exception.localizedMessage
                    Timber.e(result.exception, "OsnovaDisposable: onError, type: $type, code: ${osnovaResultError.error?.code}, message: ${osnovaResultError.message}")
                }

                // Code 500 while linking means the account is already linked
                alreadyLinked = osnovaResultError.error?.code == 500
            }

            // The result is either an Int resource id, when the account is already linked, or the
            // value of the last expression in the else block.
            val errorMessage: Any = if (alreadyLinked) {
                R.string.error_while_auth_already_linked
            } else {
                // The error is parsed from the exception unless a linking attempt already parsed it
                if (linking != 1) osnovaResultError = null
                // This starting value is only logged when the when below does not run, so every
                // path that logs has already set it.
                var type = "IOException"

                // Repeats the decoding from the linking branch with the same Gson setup, converter
                // and fallbacks.
                if (osnovaResultError === null) when (result.exception) {
                    is HttpException -> {
                        try {
                            val intClass = Int::class.java
                            val longClass = Long::class.java
                            val gson = GsonBuilder()
                                .registerTypeAdapter(String::class.java, StringAdapter())
                                .registerTypeAdapter(intClass, IntegerDefault0Adapter())
                                .registerTypeAdapter(intClass, IntegerDefault0Adapter())
                                .registerTypeAdapter(longClass, LongDefault0Adapter())
                                .registerTypeAdapter(longClass, LongDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                                .registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
                                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                .create()

                            val retrofitFactory = GsonConverterFactory.create(gson)
                            val retrofit = Retrofit.Builder()
                                .baseUrl("https://test.com")
                                .build()
                            val bodyConverter = retrofitFactory.responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOf(),
                                retrofit
                            )

                            val httpException = result.exception
                            val response = httpException.response()
                            val errorBody = response?.errorBody()
                            val errorResult = errorBody?.let { bodyConverter!!.convert(it) as OsnovaResultError }
                            osnovaResultError = errorResult

                            val url = response?.raw()?.request?.url
                            type = "HttpException: $url"
                        } catch (e: Exception) {
                            Timber.d(e)
                            type = "Unknown"
                        }
                    }
                    is IOException -> {
                        osnovaResultError = OsnovaResultError()
                        osnovaResultError.error = OsnovaError()
                        osnovaResultError.error!!.code = -1
                        osnovaResultError.error!!.info = OsnovaErrorInfo()
                        osnovaResultError.message = "Ошибка при получении данных"
                        type = "IOException"
                        Timber.e(result.exception, "OsnovaDisposable: onError, type: $type, code: ${osnovaResultError.error?.code}, message: ${osnovaResultError.message}")
                    }
                    else -> {
                        type = "Unknown"
                    }
                }

                if (osnovaResultError === null) {
                    osnovaResultError = OsnovaResultError()
                    osnovaResultError.error = OsnovaError()
                    osnovaResultError.error!!.code = -1
                    osnovaResultError.error!!.info = OsnovaErrorInfo()
                    osnovaResultError.message = result.exception.localizedMessage
                    Timber.e(result.exception, "OsnovaDisposable: onError, type: $type, code: ${osnovaResultError.error?.code}, message: ${osnovaResultError.message}")
                }

                // A server error whose message is null falls back to the R.string.error_while_auth
                // id. An I/O error yields the fixed message string, and a body-less HTTP error
                // yields the exception's localized message.
                osnovaResultError.message ?: R.string.error_while_auth
            }

            // Collectors must check whether the Failure payload is a String or an Int resource id
            // before showing it.
            resultFlow.emit(SealedResult.Failure(errorMessage))
            // Cleared only after emit returns, and emit may suspend until collectors take the
            // value, so loading stays true until the failure has been delivered.
            loading = false
        }
    }
}
