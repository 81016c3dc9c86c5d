/*
 * Turns actions on coub list items into effects on a HomeChildModel. Most callbacks launch a
 * coroutine in the model's viewModelScope and emit a value into one of the model's flows, so
 * whatever observes those flows reacts. Favorite and subscribe actions are instead passed straight
 * to the model. Rating goes through the model's entryVoteUseCase. On failure, the exception
 * becomes an OsnovaResultError whose message is emitted on messageFlow, and all coroutines here
 * are cancelled with the model's scope.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.modules.coub.CoubObject
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.view.listitem.CoubListItem
import ru.elbevik.app.torravo.R
import timber.log.Timber

/**
 * Holds no state of its own; every action reads or writes through the wrapped model.
 */
class HomeChildModelCoubListener(private val homeChildModel: HomeChildModel) : CoubListItem.Listener {
    override fun onOpenProfile(entryAuthorId: Int) {
        homeChildModel.viewModelScope.launch {
            // The author id is emitted on positionFlow for the observer to open the profile.
            homeChildModel.positionFlow.emit(entryAuthorId)
        }
    }

    override fun onFavoriteChanged(entryId: Int, favorite: Boolean) {
        homeChildModel.entryListener.onFavoriteChanged(entryId, favorite)
    }

    override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
        // The callback is handed on unchanged, so the model decides when and with what result it
        // is invoked.
        homeChildModel.subsiteSubscribeChange(entryId, entryTag, isSubscribe, callback)
    }

    override fun onShareClick(entryId: Int) {
        homeChildModel.viewModelScope.launch {
            // Share requests travel as the bare entry id on the flow returned by
            // getResultCodeFlow.
            homeChildModel.getResultCodeFlow().emit(entryId)
        }
    }

    override fun onLikeClick(entryId: Int) {
        // A like is simply a rating of 1 sent through onRate.
        onRate(entryId, 1)
    }

    override fun showError(error: Int) {
        homeChildModel.viewModelScope.launch {
            // Here messageFlow gets a resource id, while onRate may emit a String on the same
            // flow.
            homeChildModel.messageFlow.emit(error)
        }
    }

    /**
     * Returns the launched Job; the vote result is awaited before any error handling starts.
     */
    override fun onRate(entryId: Int, rating: Int) = homeChildModel.viewModelScope.launch {
        val result = homeChildModel.entryVoteUseCase(EntryVoteUseCase.Params(entryId, rating, homeChildModel.tags))
        try {
            when (result) {
                is Either.Success<*> -> {
                    // Nothing to do on success
                }
                is Either.Failure -> {
                    val throwable = result.exception
                    // The type label only shows up in the fallback log message below.
                    var type = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (throwable is HttpException) {
                        try {
                            // Builds a standalone Gson converter for OsnovaResultError to parse
                            // the HTTP error body.
                            val response = throwable.response()
                            // Parse the server's error body into an OsnovaResultError
                            val converter = GsonConverterFactory.create()
                                    .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(),
                                            Retrofit.Builder().baseUrl("https://test.com").build()) as Converter<ResponseBody, *>
                            // With no error body, resultError stays null and the fallback further
                            // down fills it in.
                            resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            // A parse failure is only logged; type is still "Unknown" and the
                            // fallback takes over.
                            Timber.d(e)
                        }
                    } else if (throwable is IOException) {
                        type = "IOException"
                        // I/O failures get a fixed error with code -1 and a fixed user-facing
                        // message.
                        val ioError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        ioError.message = "Ошибка при получении данных"
                        ioError.error = osnovaError
                        Timber.e(throwable,
                                "OsnovaDisposable: onError, type: IOException, code: ${ioError.error?.code}, message: ${ioError.message}")
                        resultError = ioError
                    }
                    // Covers other throwables, HTTP errors without a usable body, and parse
                    // failures, using the throwable's localizedMessage.
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = throwable.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(throwable,
                                "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}")
                    }
                    // Emits the server or fallback text, or the generic string resource id when
                    // that message is null.
                    homeChildModel.messageFlow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        } catch (e: java.lang.Exception) {
            // Exceptions during result handling end here, and nothing is emitted for them.
            Either.Failure(e)
        }
    }

    override fun onFullscreenRequested(entryId: Int, coubId: Int, tag: String) {
        homeChildModel.viewModelScope.launch {
            // The three ids are bundled into one FullData so the observer receives them together.
            homeChildModel.fullDataFlow.emit(HomeChildModel.FullData(entryId, coubId, tag))
        }
    }

    override fun onMenuClick(entryId: Int, entryTag: String) {
        homeChildModel.viewModelScope.launch {
            homeChildModel.pairFlow.emit(Pair(entryId, entryTag))
        }
    }

    override fun onCoubClicked(entryId: Int, coubId: Int, tag: String) {
        homeChildModel.viewModelScope.launch {
            homeChildModel.coubFlow.emit(CoubObject(entryId, coubId, tag))
        }
    }

    override fun onAuthChanged() {
        homeChildModel.viewModelScope.launch {
            // Emits true on signInFlows whenever the item reports an auth change.
            homeChildModel.signInFlows.emit(true)
        }
    }
}
