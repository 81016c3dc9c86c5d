/*
 * Mutes or unmutes one piece of content. It first changes the model's blacklist map and saves it,
 * then sends the request on the IO dispatcher. Any throwable from these steps reverses the local
 * change and saves again. The failure is then turned into an OsnovaResultError taken from the HTTP
 * error body, a fixed message for I/O errors, or the throwable's own message. That message is
 * posted to the model's screens.
 */
package ru.galnelio.osnova.mvvm.model

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.ktx.postMessage
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.elbevik.app.torravo.R

import timber.log.Timber

internal class MuteContentJob(
    private val mute: Boolean,
    private val model: HomeChildEntriesModel,
    private val contentId: Int
) {
    suspend operator fun invoke() {
        // runCatching wraps the local save as well as the network call, so a failing save also
        // triggers the revert below.
        val throwable: Throwable? = runCatching {
            if (mute) {
                model.blackListInfo.entries[contentId] = false
            } else {
                model.blackListInfo.entries.remove(contentId)
            }
            model.blacklistInfoRepo.save(model.blackListInfo, model.blacklistKey)

            withContext(Dispatchers.IO) {
                MuteContentRequest(contentId, mute).invoke()
            }
        }.exceptionOrNull()

        // A successful run returns here, so the revert, error mapping and message below run only
        // on failure.
        throwable ?: return

        // Request failed: undo the local blacklist change
        if (!mute) {
            model.blackListInfo.entries[contentId] = false
        } else {
            model.blackListInfo.entries.remove(contentId)
        }
        model.blacklistInfoRepo.save(model.blackListInfo, model.blacklistKey)

        val data = model.screens
        var nameType = "Unknown"
        val exception: OsnovaResultError? = when (throwable) {
            is HttpException -> {
                var extract: OsnovaResultError? = null
                // If reading or converting the error body throws, the error is only logged at
                // debug level and extract stays null. nameType then stays "Unknown", because it is
                // set after conversion.
                try {
                    val response = throwable.response()
                    val converter = GsonConverterFactory.create()
                        .responseBodyConverter(
                            OsnovaResultError::class.java,
                            emptyArray(),
                            API.instance.retrofit
                        ) as Converter<ResponseBody, *>
                    extract = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    nameType = "HttpException: ${response?.raw()?.request()?.url()}"
                } catch (e: Exception) {
                    Timber.d(e)
                }
                extract
            }
            is IOException -> {
                nameType = "IOException"
                OsnovaResultError().also {
                    val error = OsnovaError()
                    error.code = -1
                    error.info = ArrayList()
                    it.message = "Ошибка при получении данных"
                    it.error = error
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $nameType, code: ${it.error?.code}, message: ${it.message}"
                    )
                }
            }
            else -> null
        }
        // This runs for throwables that are neither HTTP nor I/O errors, and for HTTP errors with
        // no convertible body. For example, an HttpException whose body fails to convert gives
        // code -1 and the throwable's localized message.
        val safeException = exception ?: OsnovaResultError().also {
            val error = OsnovaError()
            error.code = -1
            error.info = ArrayList()
            it.message = throwable.localizedMessage
            it.error = error
            Timber.e(
                throwable,
                "OsnovaDisposable: onError, type: $nameType, code: ${it.error?.code}, message: ${it.message}"
            )
        }

        // Uses the string resource when the resolved message is null, for instance when
        // localizedMessage returned null.
        postMessage(data, safeException.message ?: R.string.error_while_request)
    }
}
