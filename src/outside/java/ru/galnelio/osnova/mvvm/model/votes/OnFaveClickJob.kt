/*
 * Sends a favorite or unfavorite request for an entry through the model's fave use case, which
 * returns an Either. A Success is ignored. A Failure's exception becomes an OsnovaResultError
 * through three branches. HTTP errors get their error body parsed with a Gson-backed converter.
 * I/O errors get a fixed code -1 error. Anything else falls back to code -1 with the exception's
 * localized message. That message, or a string resource when null, is shown via the model's toast
 * flow.
 */
package ru.galnelio.osnova.mvvm.model.votes

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber

internal class OnFaveClickJob(
	private val model: ProfileVotesModel,
	private val id: Int,
	private val favorite: Boolean
) {
	suspend operator fun invoke() {
		// Builds the request with the entry type, the target favorite state and the literal
		// "article" as its last argument.
		val params = FaveUseCase.Params(FaveType.ENTRY, id, favorite, "article")
		// This call sits outside the try, so anything it throws propagates to the caller.
		val result = model.faveUseCase.execute(params)
		// errors while handling the result are wrapped and dropped
		try {
		// Success leaves the UI untouched; only a Failure produces a toast.
		when (result) {
			is Either.Success -> { }
			is Either.Failure -> {
				val t = result.exception
			var type = "Unknown"
			// This evaluates to null for other exception types, for a missing error body or when
			// parsing fails, and null selects the fallback.
			var osnovaError = (if (t is HttpException) {
				try {
					val response = t.response()
					val converter = GsonConverterFactory.create(
						GsonBuilder()
							.registerTypeAdapter(String::class.java, StringAdapter()).registerTypeAdapter(Int::class.java,
								IntegerDefault0Adapter()
							)
							.registerTypeAdapter(Int::class.java,
								IntegerDefault0Adapter()
							)
							.registerTypeAdapter(Long::class.java,
								LongDefault0Adapter()
							)
							.registerTypeAdapter(Long::class.java,
								LongDefault0Adapter()
							)
							.registerTypeAdapter(Double::class.java,
								DoubleDefault0Adapter()
							)
							.registerTypeAdapter(Double::class.java,
								DoubleDefault0Adapter()
							)
							.registerTypeAdapter(
								OsnovaErrorInfo::class.java, OsnovaErrorInfoAdapter()
							)
							.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
							.create()
					)
					// The converter's signature requires a Retrofit instance, but the base URL is
					// never contacted.
					val retrofit = Retrofit.Builder().baseUrl("https://test.com").build()
					val responseBodyConverter = converter.responseBodyConverter(
						OsnovaResultError::class.java, emptyArray<Annotation>(), retrofit
					)
					val parsed = response?.errorBody()?.let { responseBodyConverter.convert(it) as OsnovaResultError }
					// Because this runs after conversion, a converter exception leaves the type as
					// "Unknown".
					type = "HttpException: ${response?.raw()?.request?.url}"
					parsed
				} catch (e: Exception) {
					// converter error
					Timber.d(e)
					null
				}
			} else if (t is IOException) {
				type = "IOException"
				OsnovaResultError().apply {
					error = OsnovaError().apply {
						code = -1
						info = OsnovaErrorInfo()
					}
					message = "Ошибка при получении данных"
					Timber.e(t, "OsnovaDisposable: onError, type: $type, code: ${error?.code}, message: $message")
				}
			} else null) ?: OsnovaResultError().apply {
				error = OsnovaError().apply {
					code = -1
					info = OsnovaErrorInfo()
				}
				// localizedMessage can be null, in which case the toast below uses the resource
				// id.
				message = t.localizedMessage
				Timber.e(t, "OsnovaDisposable: onError, type: $type, code: ${error?.code}, message: $message")
			}

			model.toastFlow.emit(InAppToastView.Data(osnovaError.message ?: R.string.error_while_request))
			}
		}
		} catch (e: Exception) {
			Either.Failure(e)
		}
	}
}
