/*
 * Turns entry-list UI callbacks into coroutines on the model's viewModelScope, so each handler
 * returns at once and the real work runs later. Most handlers only emit an id, tag, object or link
 * into one of the model's shared flows for the screen to collect; the rest call use cases, the
 * repository or the API. Vote failures become one user message: an HTTP error body is parsed into
 * OsnovaResultError, an IOException gets a fixed text, and anything else uses the exception's own
 * text. Several handlers reuse others, such as like through vote and profile through subsite
 * click.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galnelio.osnova.Either
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.mvvm.model.homechild.adultApproveClick
import ru.galnelio.osnova.mvvm.model.homechild.onLinkClickJob
import ru.galnelio.osnova.sdk.enums.FaveType
import ru.galnelio.osnova.sdk.model.OsnovaError
import ru.galnelio.osnova.sdk.model.OsnovaErrorInfo
import ru.galnelio.osnova.sdk.model.OsnovaResultError
import ru.galnelio.osnova.usecase.FaveUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.elbevik.app.torravo.R

import timber.log.Timber

/**
 * Keeps no state of its own; every handler reads or writes through model, so all launched work
 * ends when model's scope is cancelled.
 */
internal class HomeChildModelEntryListener(private val model: HomeChildModel) : EntryListItem.Listener {
    /**
     * Only the overload that takes an entry id emits anything; this one is a no-op.
     */
    override fun onShareClick() = Unit

    override fun onShareClick(entryId: Int) {
        model.viewModelScope.launch {
            model.getResultCodeFlow().emit(entryId)
        }
    }

    /**
     * Returns the Job so the caller can wait on or cancel the vote. A successful vote emits
     * nothing; a failure becomes one message on messageFlow.
     */
    override fun vote(entryId: Int, sign: Int): Job = model.viewModelScope.launch {
        val vote = model.entryVoteUseCase(EntryVoteUseCase.Params(entryId, sign, model.tags))
        try {
            when (vote) {
                is Either.Success<*> -> Unit
                is Either.Failure -> {
                    val throwable = vote.exception
                    val flow = model.getMessageFlow()
                    var type = "Unknown"
                    var resultError: OsnovaResultError? = null
                    // For HTTP errors, type records the request URL for the log; if conversion
                    // throws, resultError stays null and the generic branch below builds it.
                    if (throwable is HttpException) {
                        // Parse the server's error body; on failure a generic error is built below
                        try {
                            val response = throwable.response()
                            // responseBodyConverter needs a Retrofit instance, so a bare one is
                            // built here for each failure just to satisfy that parameter.
                            val converter = GsonConverterFactory.create()
                                .responseBodyConverter(OsnovaResultError::class.java, arrayOf<Annotation>(), Retrofit.Builder().baseUrl("https://test.com").build())
                                as Converter<ResponseBody, *>
                            // With no error body, resultError stays null and the message later
                            // comes from throwable.localizedMessage.
                            resultError = response?.errorBody()?.let { converter.convert(it) as OsnovaResultError }
                            type = "HttpException: ${response?.raw()?.request?.url}"
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    } else if (throwable is IOException) {
                        // Network failures get a fixed message and code -1, so the generic branch
                        // below is skipped.
                        type = "IOException"
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = "Ошибка при получении данных"
                        resultError.error = osnovaError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                    // Covers other throwable types and HTTP errors whose body was missing or could
                    // not be parsed; for example an IllegalStateException gives type "Unknown",
                    // code -1 and its own message.
                    if (resultError == null) {
                        resultError = OsnovaResultError()
                        val osnovaError = OsnovaError()
                        osnovaError.code = -1
                        osnovaError.info = OsnovaErrorInfo()
                        resultError.message = throwable.localizedMessage
                        resultError.error = osnovaError
                        Timber.e(
                            throwable,
                            "OsnovaDisposable: onError, type: $type, code: ${resultError.error?.code}, message: ${resultError.message}"
                        )
                    }
                    // A null message emits the resource id instead, so messageFlow carries both
                    // String and Int values.
                    flow.emit(resultError.message ?: R.string.error_while_request)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while reporting is caught here and the Failure built is not
            // used, so the Job still completes normally.
            Either.Failure(e)
        }
    }

    override fun onLikeClick(entryId: Int) {
        // A like is a vote with sign 1, and the returned Job is dropped.
        vote(entryId, 1)
    }

    /**
     * The rating is passed through unchanged as the vote sign.
     */
    override fun onRate(entryId: Int, rating: Int): Job? = vote(entryId, rating)

    override fun onRepostsClick(entryId: Int) {
        model.entryRepostClick(entryId)
    }

    override fun onFavoriteChanged(entryId: Int, isFavorite: Boolean) {
        model.viewModelScope.launch {
            // Only a failure is reported, as a message; a missing text falls back to the generic
            // request error.
            val result = model.faveUseCase(FaveUseCase.Params(FaveType.ENTRY, entryId, isFavorite, "article"))
            if (result is Either.Failure) model.getMessageFlow().emit(result.exception.localizedMessage ?: R.string.error_while_request)
        }
    }

    override fun onMenuClick(entryId: Int, entryTag: String) {
        model.viewModelScope.launch {
            model.pairFlow.emit(entryId to entryTag)
        }
    }

    override fun onMoreClick(entryId: Int) {
        // Uses model.currentKey as the tag, not a tag taken from the entry.
        onMenuClick(entryId, model.currentKey)
    }

    override fun openEntry(entryObject: EntryObject) {
        model.viewModelScope.launch {
            model.entryFlow.emit(entryObject)
        }
    }

    override fun onSubsiteClick(subsiteId: Int) {
        model.viewModelScope.launch {
            model.countFlow.emit(subsiteId)
        }
    }

    override fun onOpenProfile(entryAuthorId: Int) {
        // An author profile opens through the same path, so the author id is emitted on countFlow.
        onSubsiteClick(entryAuthorId)
    }

    override fun onLinkClick(link: String) {
        model.viewModelScope.launch {
            model.onLinkClickJob(link)
        }
    }

    override fun onLinkLongClick(link: String) {
        model.viewModelScope.launch {
            model.getHashtagFlow().emit(link)
        }
    }

    override fun onMediaLongClick(mediaItem: MediaItem?) {
        model.viewModelScope.launch {
            // A null media item still launches a coroutine but emits nothing.
            mediaItem?.let { model.mediaFlow.emit(it) }
        }
    }

    override fun showAdultContent(adult: Boolean, callback: () -> Unit) {
        model.viewModelScope.launch {
            // The callback runs only after the blur setting is saved; a failure becomes a message.
            runCatching {
                // Without a signed-in subsite, id 0 is sent; if this call throws, the callback is
                // not run.
                model.api.methodsV2.subsiteUpdateBlurNsfw(adult, model.auth.subsite?.id ?: 0)
                callback()
            }.onFailure { model.getMessageFlow().emit(it.localizedMessage ?: R.string.error_while_request) }
        }
    }

    override fun onApproveAge(callback: (Boolean) -> Unit) {
        model.viewModelScope.launch {
            adultApproveClick(model, callback)
        }
    }

    override fun quizVote(blockId: Int, hash: String, key: String): Job = model.viewModelScope.launch {
        // The result is not inspected, so a failed quiz vote produces no message; the second
        // parameter is always an empty string.
        model.quizVoteUseCase(QuizVoteUseCase.Params(blockId, "", hash, key))
    }

    override fun loadResults(hash: String): Job = model.viewModelScope.launch {
        model.quizLoadUseCase(QuizLoadUseCase.Params(hash, 0, ""))
    }

    override fun onAdultWarningDismissed(entryId: Int) {
        // Runs on Dispatchers.IO and clears the blur flag for this one entry only.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.entriesRepo.toggleNsfwBlur(entryId, false)
        }
    }

    override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
        model.subsiteSubscribeChange(entryId, entryTag, isSubscribe, callback)
    }

    /**
     * The int is emitted as it is, so callers pass a string resource id.
     */
    override fun showError(error: Int) {
        model.viewModelScope.launch {
            model.getMessageFlow().emit(error)
        }
    }

    override fun onAuthChanged() {
        model.viewModelScope.launch {
            // Emits true on every call; nothing here ever emits false.
            model.signInFlows.emit(true)
        }
    }
}
