package ru.galnelio.osnova.mvvm.model

import android.view.View

import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.elbevik.app.torravo.R

import timber.log.Timber

/**
 * Routes list-item callbacks to HomeChildModel. Most handlers launch in viewModelScope, so
 * unfinished work is cancelled when the model is cleared.
 */
internal class HomeChildModelEntryListener(private val model: HomeChildModel) : EntryListItem.Listener {
    override fun onShareClick(index: Int) {
        model.viewModelScope.launch {
            shareClick(model, index)
        }
    }

    /**
     * Returns the Job so the caller can wait on or cancel the vote. A successful vote emits
     * nothing; a failure becomes one message on errorMessageFlow.
     */
    override fun onVoteClick(item: Int, i: Int): Job = model.viewModelScope.launch {
        val vote = model.entryVoteUseCase.execute(EntryVoteUseCase.Params(item, i, model.tags))
        try {
            when (vote) {
                is Either.Success -> Unit
                is Either.Failure -> {
                    val throwable = vote.error
                    val flow = model.errorMessageFlow
                    // Used only in log text; stays "Unknown" unless a branch below names the
                    // failure.
                    var type = "Unknown"
                    var resultError: OsnovaResultError? = null
                    if (throwable is HttpException) {
                        // Parse the server's error body; on failure a generic error is built below
                        try {
                            val response = throwable.response()
                            // The server's error JSON is read as OsnovaResultError through a
                            // converter tied to the shared API Retrofit instance.
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(), API.instance.retrofit)
                                as Converter<ResponseBody, *>
                            resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            // Set only after conversion succeeds; if conversion throws,
                            // resultError stays null and the generic block below fills it in.
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    } else if (throwable is IOException) {
                        type = "IOException"
                        // Network failures get a fixed user-facing message instead of the
                        // exception text.
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = ArrayList()
                        resultError.message = "Ошибка при получении данных"
                        resultError.error = osnovaError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                    // Reached for an HTTP error with no body or an unreadable body, and for any
                    // throwable that is neither HTTP nor IO. Code -1 marks an error built on the
                    // client.
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = ArrayList()
                        resultError.message = throwable.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                    // Emits the message text, or the string resource id when the message is null,
                    // so collectors must handle both types.
                    flow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while mapping or emitting stop here and do not reach the scope.
            Either.Failure(e)
        }
    }

    override fun onItemPositionChanged(index: Int) {
        model.entryRepostClick(index)
    }

    override fun onFaveClick(item: Int, isFavorite: Boolean) {
        model.viewModelScope.launch {
            faveClick(model, item, isFavorite)
        }
    }

    override fun onMenuClick(index: Int, inAppTagName: String) {
        model.viewModelScope.launch {
            menuClick(model, index, inAppTagName)
        }
    }

    override fun onEntryClick(entry: EntryObject) {
        model.viewModelScope.launch {
            entryClick(model, entry)
        }
    }

    override fun onSubsiteClick(index: Int) {
        model.viewModelScope.launch {
            subsiteClick(model, index)
        }
    }

    override fun onAuthClick() {
        model.viewModelScope.launch {
            authClick(model)
        }
    }

    override fun onWidgetLinkClick(link: String) {
        model.viewModelScope.launch {
            model.statusTextFlow.emit(link)
        }
    }

    override fun onWidgetLinkLongClick(link: String) {
        model.viewModelScope.launch {
            model.hashtagFlow.emit(link)
        }
    }

    override fun onMediaLongClick(item: MediaItem) {
        model.viewModelScope.launch {
            mediaLongClick(model, item)
        }
    }

    override fun onBlurContentStateChanged(isShown: Boolean, result: () -> Unit) {
        model.viewModelScope.launch {
            blurContentStateChanged(model, isShown, result)
        }
    }

    override fun onAdultApproveClick(function: (Boolean) -> Unit) {
        model.viewModelScope.launch {
            adultApproveClick(model, function)
        }
    }

    override fun onQuizVote(item: Int, hash: String, itemHash: String): Job = model.viewModelScope.launch {
        model.quizVoteUseCase.execute(QuizVoteUseCase.Params(item, "", hash, itemHash))
    }

    override fun onQuizLoad(hash: String): Job = model.viewModelScope.launch {
        model.quizLoadUseCase.execute(QuizLoadUseCase.Params(hash, 0, ""))
    }

    override fun onHideAdultBlur(item: Int) {
        // Runs on Dispatchers.IO, unlike the other handlers, which use viewModelScope's default
        // dispatcher.
        model.viewModelScope.launch(Dispatchers.IO) {
            hideAdultBlur(model, item)
        }
    }

    /**
     * Called directly without a coroutine; the outcome comes back through callback.
     */
    override fun onTagFilterRequested(id: Int, tag: String, remove: Boolean, callback: (Boolean) -> Unit) {
        model.changeSubsiteSubscription(id, tag, remove, callback)
    }
}
