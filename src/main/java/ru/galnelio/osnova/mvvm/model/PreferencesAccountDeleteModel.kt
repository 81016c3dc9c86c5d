/*
 * Freezes the current account from a coroutine: it asks UserUseCase whether the user is blocked,
 * and only on a true answer logs out through Auth and reports success. Results reach the UI
 * through two shared flows, resultFlow for the finished action and toastFlow for messages. Any
 * thrown exception becomes an OsnovaResultError, parsed from the JSON error body for HTTP
 * failures, and its message is shown as a toast.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.user.UserUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class PreferencesAccountDeleteModel @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val userUseCase: UserUseCase,
    private val auth: Auth
) : ViewModel() {
    /**
     * Built with no replay or buffer, so a toast emitted while nothing collects is dropped, and
     * emit suspends until the current collectors take it.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    /**
     * Receives Unit once the account is frozen and logged out; the value carries no payload.
     */
    val resultFlow = MutableSharedFlow<Any>()

    /**
     * Launched in viewModelScope on the injected dispatcher, so the work is cancelled when the
     * ViewModel is cleared; the returned Job lets a caller join or cancel it.
     */
    fun userFreeze(userId: String): Job = viewModelScope.launch(dispatcher) {
        runCatching {
            val r = userUseCase.isUserBlocked(userId)
            // A false answer is treated as a failed request: an error toast is shown and the
            // coroutine returns early without logging out, and since runCatching is inline and
            // nothing was thrown, onFailure is not reached.
            if (!r) {
                toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
                return@launch
            }

            auth.logout()
            resultFlow.emit(Unit)

            toastFlow.emit(InAppToastView.Data(R.string.auth_account_action_frozen))
        }.onFailure { t ->
            var type = "Unknown"
            // The when yields a parsed error or null, and the run after the Elvis turns every null
            // into a fallback, so errorDetails is never null. Example: a SocketTimeoutException is
            // an IOException and takes the first branch.
            val errorDetails = when (t) {
                is IOException -> {
                    // Network failures get a fixed message and code -1 with an empty error info.
                    val osnovaError = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo(null, null, null)
                    }
                    OsnovaResultError().apply {
                        message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
                        error = osnovaError
                    }.also {
                        Timber.e(t, "OsnovaDisposable: onError, type: IOException, code: ${it.error?.code}, message: ${it.message}")
                    }
                }
                is HttpException -> {
                    // Any exception while building the converter or reading the body is logged at
                    // debug level and yields null, which sends control to the fallback.
                    try {
                        val response = t.response()
                        // Parses the error body of the response into OsnovaResultError
                        val converter = GsonConverterFactory
                            .create(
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
                            )
                            .responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOfNulls(0),
                                Retrofit.Builder()
                                    .baseUrl("https://test.com")
                                    .build()
                            )
                        val parsed = response?.errorBody()?.let { converter?.convert(it) as OsnovaResultError }
                        // Reached only if parsing did not throw, so a parse failure leaves type as
                        // Unknown in the fallback log.
                        type = "HttpException: ${response?.raw()?.request?.url}"
                        parsed
                    } catch (ignore: java.lang.Exception) {
                        Timber.d(ignore)
                        null
                    }
                }
                else -> null
            } ?: run {
                // Fallback for unparsed or unknown errors: code -1 and the throwable's own
                // localized message, which may be null.
                val osnovaError: OsnovaError = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo(null, null, null)
                }
                OsnovaResultError().apply {
                    message = t.localizedMessage
                    error = osnovaError
                }.also {
                    Timber.e(t, "OsnovaDisposable: onError, type: $type, code: ${it.error?.code}, message: ${it.message}")
                }
            }

            // Uses the parsed or fallback message when present, otherwise the generic
            // request-error string resource.
            val message = errorDetails.message ?: R.string.error_while_request
            toastFlow.emit(InAppToastView.Data(message))

            Timber.e(t)
        }
    }
}
