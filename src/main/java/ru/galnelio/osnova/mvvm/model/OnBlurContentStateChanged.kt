/*
 * Sends the new NSFW-blur setting for the current subsite through api().methodsV2 and invokes the
 * callback once the call returns without throwing. Failures are classified as in the
 * adult-approval handler: an HTTP error body is decoded when possible, I/O errors get a fixed
 * message, and anything else uses the exception text. The result's message, or a fallback string
 * resource id, goes to errorMessages. CancellationException is rethrown first, so coroutine
 * cancellation is not reported as an error.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import java.io.IOException

import kotlinx.coroutines.CancellationException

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

internal suspend fun ProfileFavoritesModel.onBlurContentStateChanged(
	blurContent: Boolean,
	callback: () -> Unit
) = runCatching {
	api().methodsV2.subsiteUpdateBlurNsfw(
		blurContent,
		subsiteIdOf()
	)

	// Skipped if the update throws, so the callback only signals a completed request.
	callback()
}.onFailure { e ->
	if (e is CancellationException) throw e
	errorMessages.emit(
		when (e) {
			// Запрос вернул какую-то ошибку
			is HttpException -> {
				// Stays "Unknown" when the error body can't be read
				var type = "Unknown"
				// Decoding and building the converter all sit inside try, so a malformed or
				// missing body degrades to the generic error below rather than throwing from
				// onFailure.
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
					// The Retrofit instance only satisfies the factory's signature, and its base
					// URL is never requested.
					val converter = GsonConverterFactory.create(gson)
						.responseBodyConverter(
							OsnovaResultError::class.java, arrayOf(),
							Retrofit.Builder().baseUrl("https://test.com").build()
						) as Converter<ResponseBody, *>
					val parsed = response?.errorBody()?.let {
						converter.convert(it) as OsnovaResultError
					}
					type = "HttpException: ${response?.raw()?.request?.url}"
					parsed
				} catch (ex: Exception) {
					Timber.d(ex)
					null
				}
				// For example, an HttpException whose body fails to parse is logged with type
				// Unknown and emitted with code -1 and the exception's localized message.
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
					// I/O failures ignore the exception text and always carry this fixed message,
					// so the resource fallback never applies here.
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
			// Only a null message falls back to the resource id, for example when localizedMessage
			// is null.
			it.message ?: R.string.error_while_request
		}
	)
}
