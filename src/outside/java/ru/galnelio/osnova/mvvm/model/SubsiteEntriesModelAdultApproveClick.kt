/*
 * Handles a click that approves adult content for a subsite's entries. An unauthorized user only
 * triggers the model's object event. Otherwise, if the adult check passes, the approval flags are
 * written on the IO dispatcher, blurNsfw is set on the subsite, and the callback receives false on
 * the main dispatcher. Any exception from these steps becomes an OsnovaResultError, which is shown
 * through the model's toast flow.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.ktx.update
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

/**
 * The model supplies entryUseCase, the object event and toastFlow, and callback is called with
 * false once approval succeeds.
 */
internal class AdultApproveClick(
    private val model: SubsiteEntriesModel,
    private val callback: (Boolean) -> Unit
) {
    /**
     * The steps run in a fixed order, so the callback fires only after both flag writes and the
     * subsite lookup have completed without throwing.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        runCatching {
            // The unauthorized path passes true to update on the object event and returns, so no
            // flags are written and no toast is emitted.
            if (!model.entryUseCase.isAuthorized()) {
                model.getObjectEvent().update(true)
                return@runCatching
            }

            // Example: with adultFiat false and noAdultFiat true, the check yields false and
            // nothing is written.
            if (isAdult()) {
                approveFirst()
                val subsite: DBSubsite? = model.entryUseCase.getSubsite()
                // If the subsite is null, this step is skipped and approveSecond still runs.
                subsite?.blurNsfw = true
                approveSecond()
            }
        }.onFailure { throwable ->
            var type = "Unknown"
            // This stays null when HTTP parsing fails or the throwable is of another kind, which
            // leaves it to the generic fallback below.
            var resultError: OsnovaResultError? = null
            if (throwable is HttpException) {
                try {
                    val response = throwable.response()
                    // Parses the error body of the failed response into an OsnovaResultError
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
                    // If the response or its error body is null, resultError stays null; a
                    // conversion or cast failure jumps to the catch block.
                    resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    // This line is reached only after conversion succeeded, so on failure type
                    // stays "Unknown".
                    type = "HttpException: ${response?.raw()?.request?.url}"
                } catch (e: Exception) {
                    // Parse failures are only logged at debug level, and the fallback below then
                    // builds the error.
                    Timber.d(e)
                }
            } else if (throwable is IOException) {
                type = "IOException"
                // I/O failures get a fixed message and code -1, so the fallback below is skipped
                // for them.
                resultError = OsnovaResultError().apply {
                    message = "Ошибка при получении данных"
                    error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                }
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                )
            }

            // The fallback uses the throwable's localized message with code -1 and logs the error.
            if (resultError == null) {
                resultError = OsnovaResultError().apply {
                    message = throwable.localizedMessage
                    error = OsnovaError().apply {
                        code = -1
                        info = OsnovaErrorInfo()
                    }
                }
                Timber.e(
                    throwable,
                    "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                )
            }

            // If the message is null, the error_while_request string resource is passed instead.
            model.toastFlow.emit(
                InAppToastView.Data(
                    resultError.message ?: R.string.error_while_request
                )
            )
        }
    }

    /**
     * The result is true only when isNoAdult is false and either isAdult is true or noAdultFiat is
     * false.
     */
    private suspend fun isAdult(): Boolean = withContext(Dispatchers.IO) {
        val adultFiat = model.entryUseCase.isAdult()
        val noAdultPrefs = model.entryUseCase.noAdultFiat()
        val noAdult = model.entryUseCase.isNoAdult()

        (adultFiat || !noAdultPrefs)
                && !noAdult
    }

    /**
     * This clears noAdultFiat and then sets isAdult, so a later isAdult check passes unless
     * isNoAdult is set.
     */
    private suspend fun approveFirst() = withContext(Dispatchers.IO) {
        model.entryUseCase.noAdultFiat(false)
        model.entryUseCase.isAdult(true)
    }

    /**
     * The callback is run on the main dispatcher, always with false.
     */
    private suspend fun approveSecond() = withContext(Dispatchers.Main) {
        callback.invoke(false)
    }

}
