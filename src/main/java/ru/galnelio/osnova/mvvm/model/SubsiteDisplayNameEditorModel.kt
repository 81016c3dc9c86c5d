/*
 * Backs an editor for the current subsite's display name. changeName sends the new name through
 * the use case. On success it reloads the subsite from the API, saves it in the repo and in auth,
 * and then sets ordersLoading. Every failure goes to fail, which builds an OsnovaResultError and
 * emits a toast on toastFlow. The getters read the name-change state from auth.subsiteFlow and
 * return null when no subsite is held.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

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
import ru.galnelio.osnova.usecase.subsite.SubsiteNameChangeUseCase
import ru.galnelio.osnova.util.helper.RegExHelper
import ru.galnelio.osnova.view.widget.notification.InAppToastView

import ru.elbevik.app.torravo.R

import timber.log.Timber

@HiltViewModel
class SubsiteDisplayNameEditorModel @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    private val subsiteNameChangeUseCase: SubsiteNameChangeUseCase,
    private val auth: Auth,
    private val api: API
) : BaseViewModel() {
    /**
     * Starts false and is set to true only on the main thread, after a successful rename and after
     * updateSubsite has finished.
     */
    val ordersLoading = MutableLiveData(false)
    /**
     * Created with no replay or buffer. An emit made while no one is collecting returns at once,
     * and that toast is lost.
     */
    val toastFlow = MutableSharedFlow<InAppToastView.Data>()

    /**
     * Fetches and saves on Dispatchers.IO. If the response has no result or no subsite, nothing is
     * saved and the call still succeeds. runCatching catches every exception and hands it to fail,
     * so it never reaches the caller's try block.
     */
    private suspend fun updateSubsite(id: Int): Result<Unit> {
        return runCatching {
            val subsite = withContext(Dispatchers.IO) {
                api.methodsV2.subsite(id).result?.subsite
            }

            if (subsite != null) {
                val dbSubsite = withContext(Dispatchers.IO) {
                    subsitesRepo.insertSubsiteV2(subsite)
                }
                // Runs on the caller's context after the insert, so auth stores the entity that
                // the repo returned rather than the raw API object.
                auth.saveSubsite(dbSubsite)
            }
        }.onFailure(::fail)
    }

    fun isValidName(name: String): Boolean {
        // find() returns true if the pattern matches anywhere in name, not necessarily the whole
        // string. An empty name passes only if the pattern can match an empty string.
        return RegExHelper.pattern.matcher(name).find()
    }

    /**
     * Returns null both when auth has no subsite and when subsiteFlow currently holds null.
     */
    fun getNameWasChanged(): Boolean? {
        return if (auth.hasSubsite) {
            auth.subsiteFlow.value?.isNameWasChanged
        } else {
            null
        }
    }

    /**
     * Follows the same null rules as getNameWasChanged and returns the stored value unchanged.
     */
    fun getNameChangeNextDate(): Long? {
        return if (auth.hasSubsite) {
            auth.subsiteFlow.value?.nameChangeNextDate
        } else {
            null
        }
    }

    /**
     * Launches its own coroutine, so it can be passed as a plain callback to Result.onFailure.
     * type only labels the log line.
     */
    private fun fail(throwable: Throwable) {
        viewModelScope.launch {
            var type = "Unknown"
            val error: OsnovaResultError? = when (throwable) {
                is HttpException -> {
                    var resultError: OsnovaResultError? = null
                    try {
                        val response = throwable.response()
                        // Builds a Gson converter on the spot so the HTTP error body can be parsed
                        // into OsnovaResultError. The Retrofit instance is there only because
                        // responseBodyConverter requires one.
                        val converter =
                            GsonConverterFactory.create(
                                GsonBuilder()
                                    // String
                                    .registerTypeAdapter(String::class.java, StringAdapter())

                                    // Int
                                    .registerTypeAdapter(
                                        Int::class.java,
                                        IntegerDefault0Adapter()
                                    )
                                    .registerTypeAdapter(
                                        Int::class.java,
                                        IntegerDefault0Adapter()
                                    )

                                    // Long
                                    .registerTypeAdapter(
                                        Long::class.java,
                                        LongDefault0Adapter()
                                    )
                                    .registerTypeAdapter(
                                        Long::class.java,
                                        LongDefault0Adapter()
                                    )

                                    // Double
                                    .registerTypeAdapter(
                                        Double::class.java,
                                        DoubleDefault0Adapter()
                                    )
                                    .registerTypeAdapter(
                                        Double::class.java,
                                        DoubleDefault0Adapter()
                                    )

                                    // OsnovaErrorInfo
                                    .registerTypeAdapter(
                                        OsnovaErrorInfo::class.java,
                                        OsnovaErrorInfoAdapter()
                                    )
                                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                                    .create()
                            ).responseBodyConverter(
                                OsnovaResultError::class.java,
                                arrayOfNulls<Annotation>(0),
                                Retrofit.Builder().baseUrl("https://test.com").build()
                            ) as Converter<ResponseBody, *>

                        // If there is no response or no error body, resultError stays null. A
                        // parse error is caught below and logged at debug level, which also leaves
                        // it null.
                        resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }

                        // Only set after a successful parse attempt, so the log shows the URL of
                        // the failed request.
                        type = "HttpException: " + response?.raw()?.request?.url
                    } catch (e: Exception) {
                        Timber.d(e)
                    }

                    resultError
                }
                is IOException -> {
                    Timber.e(throwable, "OsnovaDisposable: onError, type: IOException, " +
                            "code: -1, message: Ошибка при получении данных")

                    // Any IOException becomes a fixed message with error code -1 and an empty info
                    // object.
                    OsnovaResultError().apply {
                        message = "Ошибка при получении данных"
                        OsnovaError().apply {
                            code = -1
                            info = OsnovaErrorInfo()
                        }.also {
                            this.error = it
                        }
                    }
                }
                else -> null
            }

            // Covers every null case: throwable types other than HttpException and IOException,
            // and HTTP errors whose body could not be read. These use the throwable's
            // localizedMessage with code -1.
            val toastError = error ?: OsnovaResultError().apply {
                message = throwable.localizedMessage
                OsnovaError().apply {
                    code = -1
                    info = OsnovaErrorInfo()
                }.also {
                    this.error = it
                }
            }.also {
                Timber.e(
                    throwable, "OsnovaDisposable: onError, type: $type, " +
                            "code: ${it.error?.code}, message: ${it.message}"
                )
            }

            // Falls back to the string resource when the message is null, for example when a
            // throwable has no localizedMessage.
            toastFlow.emit(InAppToastView.Data(toastError.message ?: R.string.error_while_request))
        }
    }

    fun changeName(text: String) {
        // With no current subsite id, nothing is sent and no toast is shown.
        val id = auth.subsiteFlow.value?.id ?: return

        viewModelScope.launch(Dispatchers.Main) {
            // A var, because the catch below may replace a Success with a Failure.
            var result = subsiteNameChangeUseCase(SubsiteNameChangeUseCase.Params(id, text))

            // On success refresh the subsite; any exception turns the result into a failure
            try {
                when (result) {
                    is Either.Success -> {
                        // Suspends until the reload is done, so ordersLoading flips only after
                        // auth holds the updated subsite. Reload errors are already reported
                        // inside updateSubsite.
                        updateSubsite(id)

                        ordersLoading.value = true
                    }
                    is Either.Failure -> Unit
                }
            } catch (e: Exception) {
                // An exception thrown in the success branch is turned into a Failure, so the next
                // block reports it through fail.
                result = Either.Failure(e)
            }

            // A Failure from the use case or from the step above is reported once through fail,
            // which shows a toast.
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
