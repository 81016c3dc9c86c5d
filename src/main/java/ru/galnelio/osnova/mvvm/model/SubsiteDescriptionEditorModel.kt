/*
 * Saves the current user's subsite description and reports the outcome to the UI through
 * savedState and toastFlow. changeDescription shortens the text, runs the update use case on the
 * main dispatcher and, on success, calls updateSubsite to fetch the subsite again and store it in
 * the repo and in auth. Failures from the use case go to fail. Failures from the refresh are
 * passed to fail inside updateSubsite, and savedState still becomes true. fail turns the throwable
 * into an OsnovaResultError and emits its message as a toast.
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
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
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
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.subsite.SubsiteUpdateUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

import timber.log.Timber

@HiltViewModel
class SubsiteDescriptionEditorModel @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    private val subsiteUpdateUseCase: SubsiteUpdateUseCase,
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {
    /**
     * Starts false and is set true only after the use case returns Success; nothing in this class
     * resets it.
     */
    val savedState = MutableLiveData(false)

    /**
     * Has no replay or buffer, so a toast emitted while no collector is subscribed is dropped.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Re-reads the subsite from the API after an edit. A null result or subsite skips saving and
     * still succeeds. Any exception is routed to fail and returned as a failed Result, never
     * thrown to the caller.
     */
    private suspend fun updateSubsite(subsiteId: Int): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            api.methodsV2.subsite(subsiteId).result?.subsite
        }?.also { subsite ->
            val dbSubsite = withContext(Dispatchers.IO) { subsitesRepo.insertSubsiteV2(subsite) }
            auth.saveSubsite(dbSubsite)
        }
        Unit
    }.onFailure(::fail)

    /**
     * Launches a coroutine because emitting to toastFlow suspends; errorType only feeds the log
     * lines.
     */
    private fun fail(throwable: Throwable) {
        viewModelScope.launch {
            var errorType = "Unknown"
            var errorResult: OsnovaResultError? = null
            if (throwable is HttpException) {
                try {
                    val httpException: HttpException = throwable
                    // Builds a standalone Gson converter to parse the error body. Each numeric
                    // adapter is registered for both the boxed and the primitive class. The
                    // Retrofit instance exists only because responseBodyConverter requires one,
                    // and no request is made through it.
                    val converter = GsonBuilder()
                        .registerTypeAdapter(
                            String::class.java,
                            StringAdapter()
                        )
                        .registerTypeAdapter(
                            Integer.TYPE,
                            IntegerDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Int::class.java,
                            IntegerDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Long::class.java,
                            LongDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            java.lang.Long.TYPE,
                            LongDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            Double::class.java,
                            DoubleDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            java.lang.Double.TYPE,
                            DoubleDefault0Adapter()
                        )
                        .registerTypeAdapter(
                            OsnovaErrorInfo::class.java,
                            OsnovaErrorInfoAdapter()
                        )
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()
                        .let { GsonConverterFactory.create(it) }
                        .responseBodyConverter(
                            OsnovaResultError::class.java,
                            arrayOfNulls(0),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>

                    // A missing error body leaves errorResult null. A parse error is caught below
                    // and logged at debug level. Both cases fall through to the generic error.
                    errorResult = httpException.response()?.errorBody()?.let {
                        converter.convert(it) as OsnovaResultError
                    }

                    // Records the failed request URL for the log message only.
                    errorType = "HttpException: ${httpException.response()?.raw()?.request?.url}"
                } catch (exception: Exception) {
                    Timber.d(exception)
                }
            } else if (throwable is IOException) {
                errorType = "IOException"
                // Network failures get code -1 and a fixed user-facing message instead of the
                // exception text.
                errorResult = OsnovaResultError().apply {
                    this.error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                    message = "Ошибка при получении данных"
                }
                Timber.e(throwable, "OsnovaDisposable: onError, type: $errorType, code: ${errorResult.error?.code}, message: ${errorResult.message}")
            }

            // Used for other throwables and for HTTP errors whose body could not be read. The
            // logging sits inside apply, so only this fallback path logs here.
            val error = errorResult ?: OsnovaResultError().apply {
                this.error = OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }
                message = throwable.localizedMessage
                Timber.e(throwable, "OsnovaDisposable: onError, type: $errorType, code: ${this.error?.code}, message: $message")
            }

            // A null message falls back to the error_while_request string resource.
            toastFlow.emit(
                InAppToastView.Data(
                    error.message
                        ?: R.string.error_while_request
                )
            )
        }
    }

    /**
     * Keeps at most 500 characters, so a 620-character input is cut to indices 0 through 499. If
     * there is no current subsite, nothing runs and no toast is shown.
     */
    fun changeDescription(raw: String) {
        val subsiteId = auth.subsiteFlow.value?.id
        val description = if (raw.length > 500) {
            raw.slice(0 until 500)
        } else raw

        subsiteId?.also {
            viewModelScope.launch(Dispatchers.Main) {
                val either = subsiteUpdateUseCase(
                    SubsiteUpdateUseCase.Params(
                        subsiteId,
                        description
                    )
                )
                // Exceptions raised in the success branch become a Failure, so they also reach
                // fail below.
                val result = try {
                    when (either) {
                        is Either.Success -> {
                            updateSubsite(subsiteId)
                            savedState.value = true
                            either
                        }
                        is Either.Failure -> either
                    }
                } catch (e: Exception) {
                    Either.Failure(e)
                }
                // Only the call to fail is guarded here; the Failure built in the catch is
                // discarded.
                try {
                    when (result) {
                        is Either.Success -> Unit
                        is Either.Failure -> fail(result.exception)
                    }
                } catch (e: Exception) {
                    Either.Failure(e)
                }
            }
        }
    }
}
