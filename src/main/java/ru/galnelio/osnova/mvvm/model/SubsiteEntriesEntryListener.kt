/*
 * Maps each FeedListItem.Listener callback onto one of SubsiteEntriesModel's event channels or
 * onto a coroutine that runs a model helper. Event-style callbacks return at once with no result.
 * Launched ones run on the scope's default dispatcher or on Dispatchers.IO, and the rate and quiz
 * calls hand back their Job. Several callbacks share a path: onAdultContentHidden and
 * onAdultApproved both reach onHideAdultBlur, onAlwaysShowAdult reaches onAlwaysShowAdultContent,
 * onApproveAge reaches requestAgeApproval, and music links and long link clicks reach onLinkClick.
 * The listener keeps no state of its own, and everything it touches lives on the model.
 */
package ru.galnelio.osnova.mvvm.model

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.usecase.entry.EntrySubscribeThreadUseCase
import ru.galnelio.osnova.usecase.entry.EntryVoteUseCase
import ru.galnelio.osnova.usecase.quiz.QuizLoadUseCase
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.notification.InAppToastView
import ru.elbevik.app.torravo.R

/**
 * Forwards feed item callbacks to the model, either as one-shot events or as coroutines in the
 * model's viewModelScope, so launched work is cancelled when that ViewModel is cleared.
 */
class SubsiteEntriesEntryListener(
    private val model: SubsiteEntriesModel
) : FeedListItem.Listener {
    /**
     * Only the id is known here, so the key gets an empty second field, action NONE and null for
     * the other fields.
     */
    override fun onEntryClick(id: Int) =
        model.entryEvent.sendEvent(EntryObject(EntryKey(id, ""), null, EntryModel.Action.NONE, null))

    /**
     * Subsite ids from here, user ids from onOpenProfile and the value from onItemClick all go out
     * on resIdEvent, so a collector gets a bare Int and cannot tell which callback sent it.
     */
    override fun onSubsiteClick(subsiteId: Int) = model.resIdEvent.sendEvent(subsiteId)

    override fun onOpenProfile(userId: Int) = model.resIdEvent.sendEvent(userId)

    override fun onMediaLongClick(item: MediaItem) = model.mediaEvent.sendEvent(item)

    override fun onAdultContentHidden(id: Int) = onHideAdultBlur(id)

    override fun onApproveAge(callback: (Boolean) -> Unit) = requestAgeApproval(callback)

    override fun onAlwaysShowAdultContent(hidden: Boolean, onCompleted: () -> Unit) {
        // Runs on Dispatchers.IO, so the model call is made off the main thread.
        model.viewModelScope.launch(Dispatchers.IO) {
            // A handler object is built for this one call and invoked at once; onCompleted is
            // handed to it and is not called here.
            SubsiteEntriesModelBlurContentStateChanged(model, hidden, onCompleted)()
        }
    }

    /**
     * Calls the interface's own default handling unchanged.
     */
    override fun onCommentsClick(view: View, canWrite: Boolean) = super.onCommentsClick(view, canWrite)

    override fun onMenuClick(entryId: Int, inAppTagName: String) {
        model.dataLoader.findEntry(entryId, SubsiteEntriesModelMenuClick(model))
    }

    override fun onEntryAction(entryObject: EntryObject) = model.entryEvent.sendEvent(entryObject)

    override fun onLikeClick(id: Int) {
        model.entryRepostClick(id)
    }

    override fun onShareClick(id: Int) = model.intEvent.sendEvent(id)

    fun onReasonClick(action: String) = model.reasonEvent.sendEvent(action)

    fun onActionClick(action: String) = model.actionEvent.sendEvent(action)

    /**
     * A launch is needed because emit on toastFlow suspends, while this callback does not.
     */
    override fun showError(message: Int) {
        model.viewModelScope.launch {
            model.toastFlow.emit(InAppToastView.Data(message))
        }
    }

    override fun onFavoriteChanged(id: Int, isFavorite: Boolean) {
        model.viewModelScope.launch {
            SubsiteEntriesModelFaveClick(model, id, isFavorite)()
        }
    }

    override fun onAuthChanged() = model.objectEvent.sendEvent(true)

    override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
        model.viewModelScope.launch {
            val useCase = EntrySubscribeThreadUseCase(model.entriesRepo, Dispatchers.IO, model.api)
            // A fresh use case is built on every call. On success the callback gets the server's
            // value. On failure only a generic toast is shown and the callback is never called, so
            // the caller must not wait on it.
            when (val result = useCase(EntrySubscribeThreadUseCase.Params(entryId, isSubscribe))) {
                is Either.Success -> callback(result.value)
                is Either.Failure -> model.toastFlow.emit(InAppToastView.Data(R.string.error_while_request))
            }
        }
    }

    /**
     * The Job is returned so the caller can cancel or wait for the vote.
     */
    override fun onRate(entryId: Int, rating: Int): Job = model.viewModelScope.launch {
        model.entryVoteUseCase(EntryVoteUseCase.Params(entryId, rating, model.screens))
    }

    override fun quizVote(position: Int, hash: String, itemHash: String): Job = model.viewModelScope.launch {
        model.quizVoteUseCase(QuizVoteUseCase.Params(position, "", hash, itemHash))
    }

    override fun loadResults(hash: String): Job = model.viewModelScope.launch {
        model.quizLoadUseCase(QuizLoadUseCase.Params(hash, 0, ""))
    }

    override fun onMusicLinkClicked(link: String) = onLinkClick(link)

    /**
     * Every link is tagged WebUrl here whatever its form, and music links and long clicks also end
     * up on this path.
     */
    override fun onLinkClick(link: String) = model.linkEvent.sendEvent(link to OsnovaTextView.LinkType.WebUrl)

    override fun onLinkLongClick(link: String) = onLinkClick(link)

    fun onItemClick(hide: Int) = model.resIdEvent.sendEvent(hide)

    /**
     * isEasily is passed through as the hidden flag of the blur state change.
     */
    override fun onAlwaysShowAdult(isEasily: Boolean, callback: () -> Unit) = onAlwaysShowAdultContent(isEasily, callback)

    override fun onAdultApproved(entryId: Int) = onHideAdultBlur(entryId)

    /**
     * The launch returns no Job, so the caller can neither cancel the blur change nor wait for it.
     */
    fun onHideAdultBlur(entryId: Int) {
        model.viewModelScope.launch(Dispatchers.IO) {
            SubsiteEntriesModelHideAdultBlur(model, entryId)()
        }
    }

    override fun requestAgeApproval(then: (Boolean) -> Unit) {
        model.viewModelScope.launch(Dispatchers.IO) {
            // runCatching turns any exception from subsiteSetAdult into false, so a failed request
            // still reaches then with false, on the main dispatcher.
            val approved = runCatching { subsiteSetAdult(model) }.getOrDefault(false)
            withContext(Dispatchers.Main) { then(approved) }
        }
    }
}
