/*
 * Changes the account email for a subsite through AccountEmailChangeUseCase and reports the
 * outcome over LiveData. Each call returns its own LiveData that receives true or false, while the
 * shared errorMessage holds the text of the latest failure and is cleared on success. A failed
 * result's exception is mapped to an OsnovaResultError, with HTTP error bodies parsed as JSON,
 * network errors given a fixed message, and anything else falling back to the exception's
 * localized message.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.account.AccountEmailChangeUseCase
import timber.log.Timber

@HiltViewModel
class PreferencesAccountEmailModel @Inject constructor(
    private val accountEmailChangeUseCase: AccountEmailChangeUseCase
) : BaseViewModel() {
    /**
     * Shared across calls; a success posts null so an earlier error no longer shows.
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * A fresh LiveData per call, so observers must subscribe to the returned instance, which is
     * returned before the request finishes and stays unset until the coroutine posts.
     */
    fun changeEmail(subsiteId: Number, newEmail: String): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        // Runs on the IO dispatcher, so every value below is set with postValue, which delivers it
        // on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountEmailChangeUseCase(
                AccountEmailChangeUseCase.Params(subsiteId, newEmail)
            )
            // Failures arrive as Either.Failure carrying the exception; Success posts true,
            // Failure posts false and then derives a message.
            when (result) {
                is Either.Success -> {
                    liveData.postValue(true)
                    errorMessage.postValue(null)
                }
                is Either.Failure -> {
                    // The false result is posted before the message is derived, so observers of
                    // the returned LiveData can see it before errorMessage changes.
                    liveData.postValue(false)
                    val t = result.exception
                    var type = "Unknown"
                    // The when gives a parsed error or null, and the run after the Elvis replaces
                    // null, so errorDetails is never null. Example: an IllegalStateException takes
                    // the else branch and ends with its own localized message.
                    val errorDetails = when (t) {
                        is IOException -> {
                            // Network failures get a fixed message and code -1 with an empty error
                            // info.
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
                            // Any exception while building the converter or converting the body is
                            // logged at debug level and turned into null, so the fallback below is
                            // used.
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
                                // Yields null when the response or its error body is absent, which
                                // also leads to the fallback.
                                val parsed = response?.errorBody()?.let { converter?.convert(it) as OsnovaResultError }
                                // Set only when parsing did not throw; otherwise the fallback logs
                                // the type as Unknown.
                                type = "HttpException: ${response?.raw()?.request?.url}"
                                parsed
                            } catch (ignore: java.lang.Exception) {
                                Timber.d(ignore)
                                null
                            }
                        }
                        else -> null
                    } ?: run {
                        // Fallback for unparsed or unrecognised errors, with code -1 and the
                        // throwable's localized message.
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
                    // Posts the parsed or fallback message, which is null if neither carries text.
                    errorMessage.postValue(errorDetails.message)
                }
            }
        }
        return liveData
    }
}
