/*
 * Relays clicks from coub list items to a HomeChildEntriesModel. Plain taps become events posted
 * on the model's event streams, and fave and vote clicks run use cases in the model's
 * viewModelScope. When a use case returns Either.Failure, the error is turned into an
 * OsnovaResultError in one of three ways: an HTTP error body is parsed with Gson, an IOException
 * gets a fixed message, and anything else falls back to the exception's localized message. The
 * resulting message is then posted to errorEvents. The listener keeps no state of its own.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.view.listitem.CoubListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

class CoubListener(private val model: HomeChildEntriesModel) : CoubListItem.Listener {

    override fun onCoubPlayClick(position: Int) {
        model.positionEvents.postEvent(position)
    }

    override fun onShareClick(position: Int) {
        model.shareEvents.postEvent(position)
    }

    override fun onFaveClick(position: Int, isFaved: Boolean) {
        // The coroutine is cancelled along with the ViewModel. execute runs before the try, so an
        // exception it throws leaves the coroutine instead of reaching the catch below.
        model.viewModelScope.launch {
            val result = model.faveUseCase.execute(FaveUseCase.Params(FaveType.ENTRY, position, isFaved, "article"))
            try {
                // A successful result ends the coroutine here, so only failures produce an error
                // event.
                if (result !is Either.Failure) return@launch

                val error = result.error
                val errorEvent = model.errorEvents

                var errorDescription = "Unknown"
                var errorBody: OsnovaResultError? = null

                // For an HTTP error, the server's error body is parsed into OsnovaResultError by a
                // new Gson converter built against the shared Retrofit instance. The request URL
                // is kept for the log line.
                if (error is HttpException) {
                    try {
                        val response = error.response()
                        val converter = GsonConverterFactory.create().responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls(0), API.getInstance().getRetrofit())!!
                        errorBody = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                        val url = response?.raw()?.request()?.url()
                        errorDescription = "HttpException: $url"
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                } else if (error is IOException) {
                    val errorDetail = OsnovaError().apply {
                        code = -1
                        info = arrayListOf()
                    }

                    errorBody = OsnovaResultError().apply {
                        message = "Ошибка при получении данных"
                        this.error = errorDetail
                    }

                    errorDescription = "IOException"
                    Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${errorBody.error?.code}, message: ${errorBody.message}")
                }

                // This branch handles any error left without a body, such as an unknown exception
                // type or an HTTP error whose body was missing or unreadable. It sets code -1 and
                // the exception's localized message, and logs errorDescription, for example
                // "HttpException: <url>" or "Unknown".
                if (errorBody == null) {
                    val errorDetail = OsnovaError().apply {
                        code = -1
                        info = arrayListOf()
                    }

                    errorBody = OsnovaResultError().apply {
                        message = error.localizedMessage
                        this.error = errorDetail
                    }

                    Timber.e(error, "OsnovaDisposable: onError, type: $errorDescription, code: ${errorBody.error?.code}, message: ${errorBody.message}")
                }

                // The posted value is a String when a message exists; otherwise it is the Int
                // resource id R.string.error_while_request.
                errorEvent.postEvent(errorBody.message ?: R.string.error_while_request)
            } catch (e: Exception) {
                Either.Failure(e)
            }
        }
    }

    override fun onAuthRequired() {
        model.authRequiredEvents.postEvent(true)
    }

    override fun onCommentsClick(position: Int) {
        model.commentsEvents.postEvent(position)
    }

    /**
     * Works like onFaveClick but runs EntryVoteUseCase with the position and vote value, and
     * converts failures the same way. The expression body returns the launched Job.
     */
    override fun onVoteClick(position: Int, vote: Int) = model.viewModelScope.launch {
        val result = model.entryVoteUseCase.execute(EntryVoteUseCase.Params(position, vote))
        try {
            if (result !is Either.Failure) return@launch

            val error = result.error
            val errorEvent = model.errorEvents

            var errorDescription = "Unknown"
            var errorBody: OsnovaResultError? = null

            if (error is HttpException) {
                try {
                    val response = error.response()
                    val converter = GsonConverterFactory.create().responseBodyConverter(OsnovaResultError::class.java, arrayOfNulls(0), API.getInstance().getRetrofit())!!
                    errorBody = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                    val url = response?.raw()?.request()?.url()
                    errorDescription = "HttpException: $url"
                } catch (e: Exception) {
                    Timber.d(e)
                }
            } else if (error is IOException) {
                val errorDetail = OsnovaError().apply {
                    code = -1
                    info = arrayListOf()
                }

                errorBody = OsnovaResultError().apply {
                    message = "Ошибка при получении данных"
                    this.error = errorDetail
                }

                errorDescription = "IOException"
                Timber.e(error, "OsnovaDisposable: onError, type: IOException, code: ${errorBody.error?.code}, message: ${errorBody.message}")
            }

            if (errorBody == null) {
                val errorDetail = OsnovaError().apply {
                    code = -1
                    info = arrayListOf()
                }

                errorBody = OsnovaResultError().apply {
                    message = error.localizedMessage
                    this.error = errorDetail
                }

                Timber.e(error, "OsnovaDisposable: onError, type: $errorDescription, code: ${errorBody.error?.code}, message: ${errorBody.message}")
            }

            errorEvent.postEvent(errorBody.message ?: R.string.error_while_request)
        } catch (e: Exception) {
            Either.Failure(e)
        }
    }

    override fun onTagClick(id: Int, inAppTagName: String) {
        // Posts the tag id and its in-app name together as a Pair.
        model.tagEvents.postEvent(Pair(id, inAppTagName))
    }

    override fun onCoubSelected(id: Int, count: Int, tag: String) {
        // Bundles the id, count and tag into a CoubObject for coubEvents observers.
        model.coubEvents.postEvent(CoubObject(id, count, tag))
    }

    override fun onItemDismissed(position: Int) {
        // Unused
    }
}
