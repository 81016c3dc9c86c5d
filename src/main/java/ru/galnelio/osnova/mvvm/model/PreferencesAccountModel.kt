/*
 * Loads the account's subsite credentials into LiveData state as soon as the view model is
 * created. It unlinks social accounts and requests password changes through use cases, and reports
 * their results as toast data on a shared flow. Background coroutines on the IO dispatcher publish
 * state with postValue; only loadingSettings sets the value directly. Every failure is mapped to
 * an OsnovaResultError by the private Throwable extension at the end, so an error's message can be
 * either server text or a string resource id.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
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
import ru.galnelio.osnova.Either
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
import ru.galnelio.osnova.sdk.model.SubsiteCredentials
import ru.galnelio.osnova.usecase.account.AccountPasswordChangeUseCase
import ru.galnelio.osnova.usecase.account.AccountSocialUnlinkUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

@HiltViewModel
class PreferencesAccountModel @Inject constructor(
    private val accountPasswordChangeUseCase: AccountPasswordChangeUseCase,
    private val accountSocialUnlinkUseCase: AccountSocialUnlinkUseCase,
    private val api: API
) : BaseViewModel() {
    /**
     * Created with default arguments, this flow has no replay and no buffer, so a toast emitted
     * while nothing collects is dropped.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()
    /**
     * Starts in the loading state so observers show progress before the first request returns.
     */
    val loadingState = MutableLiveData(LoadingState(isLoading = true))

    init {
        loadingSettings()
    }

    fun unlinkSocial(id: String?, type: String?) = viewModelScope.launch(Dispatchers.IO) {
        // A missing id or type shows a generic error toast and skips the use case entirely.
        if (id == null || type == null) {
            toastFlow.emit(InAppToastView.Data(R.string.error_loading_wrong))
            return@launch
        }
        when (val result = accountSocialUnlinkUseCase(AccountSocialUnlinkUseCase.Params(
            id = id,
            type = type
        ))) {
            is Either.Success<*> -> {
                // On success the list is pruned locally rather than reloaded; if no state has been
                // set yet, nothing changes.
                loadingState.value?.also { currentState ->
                    loadingState.postValue(currentState.copy(
                        userCredentials = SubsiteCredentials(
                            currentState.userCredentials?.credentials?.filterNot {
                                // Only entries matching both fields are removed: with (1,"vk") and
                                // (1,"fb") present, unlinking (1,"vk") leaves (1,"fb").
                                it.id == id && it.type == type
                            }
                        )
                    ))
                }
            }
            is Either.Failure -> {
                // The message is server text when the error body was parsed, otherwise the
                // request-error resource id.
                toastFlow.emit(InAppToastView.Data(result.exception.osnovaError.message ?: R.string.error_while_request))
            }
        }
    }

    fun changePassword(login: String) = viewModelScope.launch(Dispatchers.IO) {
        when (val result = accountPasswordChangeUseCase(login)) {
            is Either.Success<*> -> {
                toastFlow.emit(InAppToastView.Data(
                    message = R.string.success_account_password_change
                ))
            }
            is Either.Failure -> {
                toastFlow.emit(InAppToastView.Data(result.exception.osnovaError.message ?: R.string.error_while_request))
            }
        }
    }

    /**
     * With needReload true the current state stays on screen and a failure is ignored, so a
     * background refresh never replaces shown data with an error.
     */
    fun loadingSettings(needReload: Boolean = false) {
        // Here the value is set synchronously, so this path must run on the main thread, as it
        // does from init.
        when (needReload) {
            true -> Unit
            else -> loadingState.value = LoadingState(isLoading = true)
        }
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                api.methodsV2.subsiteCredentials()
            }.onSuccess {
                // A successful load replaces the whole state, dropping any earlier error message.
                loadingState.postValue(LoadingState(
                    isLoading = false,
                    userCredentials = it.result
                ))
            }.onFailure {
                if (!needReload) {
                    loadingState.postValue(LoadingState(
                        isLoading = false,
                        errorMessage = it.osnovaError.message ?: R.string.error_loading_data
                    ))
                }
            }
        }
    }

    /**
     * errorMessage is typed Any because it holds either a server String or an Int string resource
     * id.
     */
    data class LoadingState(
        val isLoading: Boolean,
        val errorMessage: Any? = null,
        val userCredentials: SubsiteCredentials? = null
    )
}

// Reads the server's error body of a failed request; falls back to a generic error with code -1.
private val Throwable.osnovaError: OsnovaResultError
    get() {
        // This label only appears in the log line written by the fallback branch.
        var type = "Unknown"
        var resultError: OsnovaResultError? = null
        if (this is HttpException) {
            try {
                val response = response()
                // A Gson converter for the error body is built on every access; the Retrofit
                // instance exists only because responseBodyConverter requires one.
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
                    arrayOf(),
                    Retrofit.Builder().baseUrl("https://test.com").build()
                ) as Converter<ResponseBody, *>
                // An absent error body leaves resultError null, which sends control to the generic
                // fallback below.
                resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                type = "HttpException: ${response?.raw()?.request?.url}"
            } catch (e: Exception) {
                // A body that fails to parse is only logged, and the fallback is used instead.
                Timber.d(e)
            }
        } else if (this is IOException) {
            // Network and IO failures get a fixed message with code -1 and an empty info object.
            type = "IOException"
            val ioError = OsnovaResultError()
            val error = OsnovaError()
            error.code = -1
            error.info = OsnovaErrorInfo()
            ioError.message = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445"
            ioError.error = error
            Timber.e(this, "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
            resultError = ioError
        }
        // Reached for throwables that are neither HttpException nor IOException, or for HTTP
        // errors whose body was missing or unreadable; the message comes from localizedMessage and
        // can therefore be null.
        if (resultError == null) {
            val fallback = OsnovaResultError()
            val error = OsnovaError()
            error.code = -1
            error.info = OsnovaErrorInfo()
            fallback.message = localizedMessage
            fallback.error = error
            Timber.e(this, "OsnovaDisposable: onError, type: $type, code: ${fallback.error?.code}, message: ${fallback.message}")
            resultError = fallback
        }
        return resultError
    }
