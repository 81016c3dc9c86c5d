/*
 * Runs a subsite subscribe or unsubscribe request through the model's use case and reports the
 * resulting state through a callback. On success the callback receives the requested state. On
 * failure the throwable becomes an OsnovaResultError, which is logged and shown as a toast through
 * the model's toastFlow, and the callback receives the opposite state. HTTP errors are parsed from
 * the error body with a locally built Gson converter, and IO errors get a fixed message. Any other
 * error, or a failed parse, falls back to the throwable's localized message.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import timber.log.Timber
import java.io.IOException

/**
 * subscribe is the requested state, and callback is told which state to show once the request
 * ends.
 */
class SubsiteSubscribeAction(
	private val model: SearchModel,
	private val subsiteId: Int,
	private val tag: String,
	private val subscribe: Boolean,
	private val callback: (Boolean) -> Unit
) {
	suspend operator fun invoke(coroutineScope: CoroutineScope) {
		val uc = model.subscribeUseCase
		val params = SubsiteSubscribeUseCase.Params(subsiteId, tag, subscribe)
		when (val either = uc.execute(params)) {
			is Either.Success -> {
				callback.invoke(subscribe)
			}
			is Either.Failure -> {
				val throwable = either.error
				// errorType is used only in log text, and it stays "Unknown" for errors that are
				// neither HTTP nor IO.
				var errorType = "Unknown"
				val error = when (throwable) {

					is HttpException -> {
						// This stays null if there is no error body or if parsing throws, and then
						// the fallback below supplies the error.
						var errorResult: OsnovaResultError? = null
						try {
							val errorResponse = throwable.response()
							// Retrofit requires a base URL to build; only its converter lookup is used here
							val retrofit = Retrofit.Builder()
								.baseUrl("https://test.com")
								.build()
							val gsonConverter = GsonConverterFactory.create(
								GsonBuilder()
									.registerTypeAdapter(
										String::class.java,
										StringAdapter()
									)
									.registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
									.registerTypeAdapter(Int::class.javaPrimitiveType!!, IntegerDefault0Adapter())
									.registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
									.registerTypeAdapter(Long::class.javaPrimitiveType!!, LongDefault0Adapter())
									.registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
									.registerTypeAdapter(Double::class.javaPrimitiveType!!, DoubleDefault0Adapter())
									.registerTypeAdapter(
										OsnovaErrorInfo::class.java,
										OsnovaErrorInfoAdapter()
									)
									.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
									.create()
							).responseBodyConverter(
								OsnovaResultError::class.java,
								arrayOf(),
								retrofit
							) as Converter<ResponseBody, *>
							errorResult = errorResponse?.errorBody()?.let { gsonConverter.convert(it) as OsnovaResultError }
							errorType = "HttpException: " + errorResponse?.raw()?.request?.url
						} catch (e: Exception) {
							Timber.d(e)
						}
						errorResult
					}

					is IOException -> {
						errorType = "IOException"
						// IO failures get a fixed user message and code -1, and they are logged
						// here and again by the shared also block below.
						OsnovaResultError().apply {
							message = "Ошибка при получении данных"
							this.error = OsnovaError().apply {
								code = -1
								info = OsnovaErrorInfo()
							}
						}.also {
							Timber.e(
								throwable,
								"OsnovaDisposable: onError, type: $errorType, code: ${it.error?.code}, message: ${it.message}"
							)
						}
					}

					else -> null
				} ?: OsnovaResultError().apply {
					// This is the fallback for null results. localizedMessage can itself be null,
					// and then the string resource below is used.
					message = throwable.localizedMessage
					this.error = OsnovaError().apply {
						code = -1
						info = OsnovaErrorInfo()
					}
				}.also {
					Timber.e(
						throwable,
						"OsnovaDisposable: onError, type: $errorType, code: ${it.error?.code}, message: ${it.message}"
					)
				}
				// The message is either the error text or, if that text is null, a string resource
				// id passed as it is.
				val message = error.message ?: R.string.error_while_request
				model.toastFlow.emit(InAppToastView.Data(message = message))
				// The callback reports the opposite of the request, so a failed subscribe with
				// true calls back with false.
				callback.invoke(!subscribe)
			}
		}
	}
}
