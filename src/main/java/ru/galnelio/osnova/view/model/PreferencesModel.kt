/*
 * A Hilt view model that sends the NSFW blur setting for the current subsite to the API on the IO
 * dispatcher. On failure it builds an OsnovaResultError from the throwable: it parses the server's
 * error body for an HttpException, and it makes up a placeholder error for an IOException or any
 * other case. It logs the result and emits a toast message on toastFlow, which the UI is expected
 * to collect.
 */
package ru.galnelio.osnova.view.model

import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.API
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

@HiltViewModel
class PreferencesModel @Inject constructor(
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {

    /**
     * Created with no replay and no buffer, so emit suspends until current collectors receive the
     * value, and the value is dropped when nobody collects.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    fun onChangeBlurStateClicked(blur: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // When auth.subsite is null, -1 is sent as the subsite id.
            runCatching { api.methodsV2.subsiteUpdateBlurNsfw(blur, auth.subsite?.id ?: -1) }
                .onFailure { throwable ->
                    var errorText = "Unknown"
                    // Receives its text only on a path that logs; errorText is appended after this
                    // fixed prefix.
                    val errorMsg = StringBuilder()
                    errorMsg.append("OsnovaDisposable: onError, type: ")

                    // Stays null when the throwable is neither HttpException nor IOException, or
                    // when HTTP body parsing throws. The null check below then fills it in.
                    var resultError: OsnovaResultError? = null
                    when (throwable) {
                        is HttpException -> {
                            try {
                                // Can be null, in which case both resultError and the URL below
                                // come out null.
                                val response = throwable.response()
                                // Retrofit needs a base URL only to build the error body converter
                                val gsonConverter = GsonConverterFactory.create(
                                    GsonBuilder()
                                        .registerTypeAdapter(
                                            String::class.java,
                                            StringAdapter()
                                        )
                                        .registerTypeAdapter(
                                            Int::class.javaPrimitiveType,
                                            IntegerDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            Int::class.java,
                                            IntegerDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            Long::class.javaPrimitiveType,
                                            LongDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            Long::class.java,
                                            LongDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            Double::class.javaPrimitiveType,
                                            DoubleDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            Double::class.java,
                                            DoubleDefault0Adapter()
                                        )
                                        .registerTypeAdapter(
                                            OsnovaErrorInfo::class.java,
                                            OsnovaErrorInfoAdapter()
                                        )
                                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                        .create()
                                )
                                    .responseBodyConverter(
                                        OsnovaResultError::class.java,
                                        emptyArray(),
                                        Retrofit.Builder()
                                            .baseUrl("https://test.com")
                                            .build()
                                    ) as Converter<ResponseBody, *>

                                // The body JSON is read with the lenient adapters registered
                                // above. If there is no body, resultError stays null.
                                resultError = response?.errorBody()?.let { gsonConverter.convert(it) as OsnovaResultError }
                                // Only reached if convert did not throw; otherwise errorText keeps
                                // its initial value.
                                errorText = "HttpException: " + response?.raw()?.request?.url
                            } catch (ex: Exception) {
                                // The parse failure is logged at debug level only and goes on to
                                // the fallback below.
                                Timber.d(ex)
                            }
                        }

                        is IOException -> {
                            errorText = "IOException"
                            // An IOException always gets this placeholder with code -1 and a fixed
                            // message, so the fallback below is skipped for it.
                            resultError = OsnovaResultError().apply {
                                val error = OsnovaError().apply {
                                    this.code = -1
                                    this.info = OsnovaErrorInfo()
                                }

                                message = "Ошибка при получении данных"
                                this.error = error
                            }

                            // Logged here because resultError is already non-null and the shared
                            // log call below will not run.
                            Timber.e(
                                throwable,
                                errorMsg.append(errorText)
                                    .append(", code: ")
                                    .append(resultError.error?.code)
                                    .append(", message: ")
                                    .append(resultError.message)
                                    .toString()
                            )
                        }
                    }

                    // Covers the other cases. For example, an HttpException with a null response
                    // ends with errorText "HttpException: null" and logs "OsnovaDisposable:
                    // onError, type: HttpException: null, code: -1, message: …". An HttpException
                    // whose body parsed is not logged at all.
                    if (resultError == null) {
                        resultError = OsnovaResultError().apply {
                            val error = OsnovaError().apply {
                                this.code = -1
                                this.info = OsnovaErrorInfo()
                            }

                            // This may be null, which leads to the resource fallback when the
                            // toast is emitted.
                            message = throwable.localizedMessage
                            this.error = error
                        }

                        Timber.e(
                            throwable,
                            errorMsg.append(errorText)
                                .append(", code: ")
                                .append(resultError.error?.code)
                                .append(", message: ")
                                .append(resultError.message)
                                .toString()
                        )
                    }

                    // If the message is null, the string resource id is passed instead. This emit
                    // runs in the IO coroutine, so it suspends while collectors are busy.
                    toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
                }
        }
    }
}
