/*
 * Forwards author-block callbacks from the view to the EntryModel. Most callbacks only fire one of
 * the model's events, but subscribe runs the new-posts subscription use case in the model's
 * viewModelScope. On success it updates the cached author and republishes the rebuilt adapter
 * items. On failure it turns the throwable into an OsnovaResultError and shows its message through
 * the model's toast flow.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.sdk.gson.DoubleDefault0Adapter
import ru.galnelio.osnova.sdk.gson.IntegerDefault0Adapter
import ru.galnelio.osnova.sdk.gson.LongDefault0Adapter
import ru.galnelio.osnova.sdk.gson.OsnovaErrorInfoAdapter
import ru.galnelio.osnova.sdk.gson.StringAdapter
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeNewPostsUseCase
import ru.galnelio.osnova.view.widget.blocks.AuthorBlockView
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.IOException

class AuthorAboutListener(private val model: EntryModel) : AuthorBlockView.Listener {
    /**
     * Returns the launched Job. Each call starts its own coroutine, so quick repeated taps can
     * finish out of order.
     */
    override fun subscribe(id: Int, subscribe: Boolean) = model.viewModelScope.launch {
        val params = SubsiteSubscribeNewPostsUseCase.Params(id, subscribe)
        when (val result = model.subsiteSubscribeNewPostsUseCase(params)) {
            is Either.Success -> {
                // The flag must be set before rebuildItems so the rebuilt items show the new
                // state; if entry or author is null, the flag is skipped but the items are still
                // rebuilt and posted.
                model.entry?.author?.isSubscribedToNewPosts = subscribe
                model.itemsManager.rebuildItems()
                model.adapterItems.postValue(AdapterItems(model.itemsManager.getItems(), true, false))
            }
            is Either.Failure -> {
                // Chooses how to build the error: an HttpException has its error body parsed, an
                // IOException gets a fixed message, and anything else, or any case that leaves
                // resultError null, falls through to the generic fallback below.
                val throwable = result.exception
                val toastFlow = model.toastFlow
                var type = "Unknown"
                var resultError: OsnovaResultError? = null
                if (throwable is HttpException) {
                    try {
                        // response() can be null, in which case body is null and no error is
                        // parsed here.
                        val response = throwable.response()
                        // Parses the error body of the failed response
                        val converter = GsonConverterFactory.create(
                            GsonBuilder()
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
                        ).responseBodyConverter(
                            OsnovaResultError::class.java,
                            emptyArray<Annotation>(),
                            Retrofit.Builder().baseUrl("https://test.com").build()
                        ) as Converter<ResponseBody, *>
                        // The Gson setup registers the Default0 and String adapters for the
                        // primitive and boxed number types and for strings, and
                        // OsnovaErrorInfoAdapter for the error info. responseBodyConverter needs a
                        // Retrofit argument, so one is built just for this call.
                        val body = response?.errorBody()
                        // A missing error body leaves resultError null, so the fallback at the end
                        // builds the error instead.
                        resultError = if (body != null) converter.convert(body) as OsnovaResultError else null
                        // Set only after a successful parse, so a failed conversion leaves type as
                        // "Unknown" for the fallback log.
                        type = "HttpException: ${response?.raw()?.request?.url}"
                    } catch (e: Exception) {
                        // A parse failure is only logged at debug level. resultError stays null,
                        // so the generic fallback still produces a toast.
                        Timber.d(e)
                    }
                } else if (throwable is IOException) {
                    type = "IOException"
                    // Network failures get code -1, an empty OsnovaErrorInfo and a fixed message.
                    val ioError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    ioError.message = "Ошибка при получении данных"
                    ioError.error = osnovaError
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $type, code: ${ioError.error?.code}, message: ${ioError.message}"
                    )
                    resultError = ioError
                }
                // Reached for throwables that are neither HTTP nor IO, and for HTTP errors with no
                // body or an unparseable body; all of them get code -1.
                if (resultError == null) {
                    val fallbackError = OsnovaResultError()
                    val osnovaError = OsnovaError()
                    osnovaError.code = -1
                    osnovaError.info = OsnovaErrorInfo()
                    // localizedMessage may be null, which sends the toast to the string-resource
                    // fallback below.
                    fallbackError.message = throwable.localizedMessage
                    fallbackError.error = osnovaError
                    Timber.e(
                        throwable,
                        "OsnovaDisposable: onError, type: $type, code: ${fallbackError.error?.code}, message: ${fallbackError.message}"
                    )
                    resultError = fallbackError
                }
                // resultError is non-null here; the resource error_while_request is used only when
                // its message is null.
                toastFlow.emit(InAppToastView.Data(resultError.message ?: R.string.error_while_request))
            }
        }
    }

    override fun unsubscribe(id: Int, tag: String, isSubscribed: Boolean) {
        // Delegates subscribing to the subsite, with its tag and current state, to the model,
        // unlike subscribe above.
        model.subscribeToSubsite(id, tag, isSubscribed)
    }

    override fun onPlusBadgeClick() {
        model.booleanEvent.sendEvent(true)
    }

    override fun onAuthorClick(id: Int) {
        model.resIdEvent.sendEvent(id)
    }

    /**
     * Not part of AuthorBlockView.Listener; it fires flagEvent for whoever calls it directly.
     */
    fun onMenuClick() {
        model.flagEvent.sendEvent(true)
    }

    override fun onWriteClick(id: Int) {
        model.writeClickEvent.sendEvent(id)
    }

    override fun onAuthChanged() {
        model.objectEvent.sendEvent(true)
    }
}
