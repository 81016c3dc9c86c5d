/*
 * Mutes or unmutes a content id in the home feed. The local blacklist map is changed and saved
 * first, and then the server is told on the IO dispatcher. If any step throws, the local change is
 * reversed and saved again. The exception is then turned into an OsnovaResultError, and its
 * message, or a string resource id, is emitted on the model's message flow.
 */
package ru.galnelio.osnova.mvvm.model

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.elbevik.app.torravo.R
import timber.log.Timber

class HomeChildModelMuteContentJob(
    private val model: HomeChildModel,
    private val mute: Boolean,
    private val contentId: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Local state changes before the network call so the feed reflects the choice at once; the
        // error branch below undoes it.
        val result = runCatching {
            if (mute) {
                // A muted id is stored as a key with the value false; unmuting removes the key.
                model.blackListInfo.entries.put(contentId, false)
            } else {
                model.blackListInfo.entries.remove(contentId)
            }
            model.blacklistInfoRepo.save(model.blackListInfo, model.timelineKey)

            withContext(Dispatchers.IO) {
                val response = API.getInstance().methods().muteContent(contentId, if (mute) "mute" else "unmute")
                response.result?.success == true
            }
        }

        val ex = result.exceptionOrNull()
        if (ex != null) {
            // Roll back the local blacklist change
            if (!mute) {
                model.blackListInfo.entries.put(contentId, false)
            } else {
                model.blackListInfo.entries.remove(contentId)
            }
            model.blacklistInfoRepo.save(model.blackListInfo, model.timelineKey)

            var errorType = "Unknown"
            var osnovaError: OsnovaResultError? = null
            when (ex) {
                is HttpException -> {
                    try {
                        val response = ex.response()
                        // Gson reads the HTTP error body as an OsnovaResultError; any failure here
                        // is only logged at debug level, which leaves osnovaError null for the
                        // fallback below.
                        val converter = GsonConverterFactory.create()
                            .responseBodyConverter(
                                OsnovaResultError::class.java, arrayOfNulls<Annotation>(0), API.getInstance().retrofit()
                            ) as Converter<ResponseBody, *>
                        osnovaError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        errorType = "HttpException: " + response?.raw()?.request?.url
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
                is IOException -> {
                    errorType = "IOException"
                    osnovaError = OsnovaResultError()
                    osnovaError.error = OsnovaError().apply {
                        code = -1
                        info = ArrayList()
                    }
                    osnovaError.message = "Ошибка при получении данных"
                    Timber.e(ex, "OsnovaDisposable: onError, type: $errorType, code: ${osnovaError.error?.code}, message: ${osnovaError.message}")
                }
            }

            // This is reached with osnovaError null for other exception types, a null error body,
            // or a failed parse; code -1 marks an error built locally.
            val error = osnovaError ?: OsnovaResultError().apply {
                error = OsnovaError().apply {
                    code = -1
                    info = ArrayList()
                }
                message = ex.localizedMessage
                Timber.e(ex, "OsnovaDisposable: onError, type: $errorType, code: ${this.error?.code}, message: ${this.message}")
            }

            // The flow carries either the message text or, when that is null, a resource id, so
            // collectors must handle both.
            val toast = error.message ?: R.string.error_while_request
            model.messageFlow.emit(toast)
        }
    }
}
