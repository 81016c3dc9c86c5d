/*
 * Toggles muting of one entry by updating the model's in-memory blacklist map, saving it, then
 * sending the mute action on the IO dispatcher. If any of these steps fails, the map change is
 * reverted and saved again. The throwable is then turned into an OsnovaResultError, and a
 * user-facing message is emitted on messageFlow.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.elbevik.app.torravo.R
import timber.log.Timber

internal suspend fun HomeChildModel.muteContentJob(isMute: Boolean, entryId: Int) {
	runCatching {
		if (isMute) {
			// Muting stores the entry with the value false, while unmuting drops the key entirely.
			blackListInfo.entries[entryId] = false
		} else {
			blackListInfo.entries.remove(entryId)
		}
		// The map is saved before the network call, so the local state changes at once and is
		// rolled back only if something later fails.
		blacklistInfoRepo.insertBlacklistInfo(blackListInfo, blacklistKey)
		withContext(Dispatchers.IO) {
			// An exception thrown by the action reaches onFailure after the local change has
			// already been saved.
			MuteContentAction(this@muteContentJob, entryId, isMute)()
		}
	}.onFailure {
		// Roll back the local blacklist change
		if (!isMute) {
			// This reverses the step above: a failed unmute puts the entry back as false, and a
			// failed mute removes it.
			blackListInfo.entries[entryId] = false
		} else {
			blackListInfo.entries.remove(entryId)
		}
		blacklistInfoRepo.insertBlacklistInfo(blackListInfo, blacklistKey)
		// The HttpException and IOException branches overwrite this value; it is used only in the
		// log lines.
		var errorType = "Unknown"
		val error: OsnovaResultError? = when (it) {
			is HttpException -> {
				try {
					val response = it.response()
					val gson = GsonBuilder()
						.registerTypeAdapter(String::class.java, StringAdapter())
						.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
						.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
						.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
						.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
						.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
						.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
						.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
						.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
						.create()
					// The Retrofit argument is there only because the factory method requires one;
					// the converter parses the error body as OsnovaResultError with the Gson built
					// above.
					val converter = GsonConverterFactory.create(gson).responseBodyConverter(
						OsnovaResultError::class.java,
						arrayOfNulls<Annotation>(0),
						Retrofit.Builder().baseUrl("https://test.com").build()
					) as Converter<ResponseBody, *>
					// A missing response or error body yields null, so the generic fallback error
					// below is used.
					val result = response?.errorBody()?.let { errorBody ->
						converter.convert(errorBody) as OsnovaResultError
					}
					errorType = "HttpException: ${response?.raw()?.request?.url}"
					result
				} catch (e: Exception) {
					Timber.d(e)
					// If parsing fails, the exception is logged at debug level and null is
					// returned, so the fallback built from the throwable takes over.
					null
				}
			}
			is IOException -> {
				errorType = "IOException"
				// Network failures get a fixed message and code -1 and are logged here, so the
				// fallback below does not log them a second time.
				OsnovaResultError().apply {
					message = "Ошибка при получении данных"
					error = OsnovaError().apply {
						code = -1
						info = OsnovaErrorInfo()
					}
				}.also { result ->
					Timber.e(it, "OsnovaDisposable: onError, type: $errorType, code: ${result.error?.code}, message: ${result.message}")
				}
			}
			else -> null
		} ?: OsnovaResultError().apply {
			// This fallback covers unparsed HTTP errors and all other throwables. Only this path
			// reaches the log call below, so an HTTP error whose body was parsed is not logged.
			message = it.localizedMessage
			error = OsnovaError().apply {
				code = -1
				info = OsnovaErrorInfo()
			}
		}.also { result ->
			Timber.e(it, "OsnovaDisposable: onError, type: $errorType, code: ${result.error?.code}, message: ${result.message}")
		}
		// After the fallback, error is never null, but its message can be; in that case the string
		// resource id is emitted, so collectors receive either a String or an Int.
		messageFlow.emit(error?.message ?: (R.string.error_while_request as Any))
	}
}
