/*
 * Handles the adult-content approval action for ProfileFavoritesModel. Unauthorized users get true
 * pushed to messagesFlow instead of any request. Otherwise an adult check runs on the IO
 * dispatcher, and a true result triggers the approval call, marks the cached subsite adult and
 * passes true to the callback. Any failure becomes an OsnovaResultError, whose message or a string
 * resource id is emitted to errorMessages.
 */
package ru.galnelio.osnova.mvvm.model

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

internal suspend fun ProfileFavoritesModel.onAdultApproveClick(
	callback: (Boolean) -> Unit
) = runCatching {
	// Returning here skips both network calls, and the callback is not invoked.
	if (!authOf.isAuthorized()) {
		messagesFlow.emit(true)
		return@runCatching
	}

	val isAdult = withContext(Dispatchers.IO) {
		checkAdultSubsite()
	}
	// Comparing with true treats a null result like false, so neither approval nor callback
	// happens.
	if (isAdult == true) {
		withContext(Dispatchers.IO) {
			approveAdult()
		}
		// The local flag changes only after approveAdult returns without throwing, so a failed
		// approval leaves it as it was.
		authOf.subsite?.isAdult = true
		callback(true)
	}
}.onFailure { e ->
	errorMessages.emit(
		when (e) {
			// Запрос вернул какую-то ошибку
			is HttpException -> {
				// Stays "Unknown" when the error body can't be read
				var type = "Unknown"
				// Tries to decode the server's error body into OsnovaResultError. Any exception
				// from reading or parsing yields null and falls through to the generic error
				// below.
				val errorEx = try {
					val response = e.response()
					val gson = GsonBuilder()
						.registerTypeAdapter(String::class.java, StringAdapter())
						.registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
						.registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
						.registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
						.registerTypeAdapter(Long::class.java, LongDefault0Adapter())
						.registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
						.registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
						.registerTypeAdapter(OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter())
						.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
						.create()
					// Retrofit.Builder.build requires a base URL, so this throwaway instance
					// exists only to satisfy responseBodyConverter, and no request goes through
					// it.
					val converter = GsonConverterFactory.create(gson)
						.responseBodyConverter(
							OsnovaResultError::class.java, arrayOf(),
							Retrofit.Builder().baseUrl("https://test.com").build()
						) as Converter<ResponseBody, *>
					val parsed = response?.errorBody()?.let {
						converter.convert(it) as OsnovaResultError
					}
					// Also reached when errorBody is null. Then parsed is null, and the fallback
					// log shows the request URL instead of Unknown.
					type = "HttpException: ${response?.raw()?.request?.url}"
					parsed
				} catch (ex: Exception) {
					Timber.d(ex)
					null
				}
				// The fallback uses code -1 and the exception's own localized message, for example
				// when an HTTP error body cannot be read.
				errorEx ?: run {
					val errorCustom = OsnovaResultError()
					val errorResult = OsnovaError()
					errorResult.code = -1
					errorResult.info = OsnovaErrorInfo()
					errorCustom.message = e.localizedMessage
					errorCustom.error = errorResult

					Timber.e(
						e,
						"OsnovaDisposable: onError, type: $type"
							+ ", code: ${errorCustom.error?.code}, message: ${errorCustom.message}"
					)

					errorCustom
				}
			}
			is IOException -> {
				val errorEx = OsnovaResultError().apply {
					message = "Ошибка при получении данных"
					error = OsnovaError().apply {
						code = -1
						info = OsnovaErrorInfo()
					}
				}

				Timber.e(
					e,
					"OsnovaDisposable: onError, type: IOException"
						+ ", code: ${errorEx.error?.code}, message: ${errorEx.message}"
				)

				errorEx
			}
			else -> {
				val errorEx = OsnovaResultError().apply {
					message = e.localizedMessage
					error = OsnovaError().apply {
						code = -1
						info = OsnovaErrorInfo()
					}
				}

				Timber.e(
					e,
					"OsnovaDisposable: onError, type: Unknown"
						+ ", code: ${errorEx.error?.code}, message: ${errorEx.message}"
				)

				errorEx
			}
		}.let {
			// A null message is replaced by the resource id, so collectors of errorMessages
			// receive either a String or an Int.
			it.message ?: R.string.error_while_request
		}
	)
}
