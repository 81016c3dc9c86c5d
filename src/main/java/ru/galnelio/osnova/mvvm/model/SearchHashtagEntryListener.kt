/*
 * Turns feed item callbacks into work on the search model. Plain UI actions become one-shot events
 * on the model's event streams, and observers of those streams do the work. Voting, favorites,
 * quizzes, adult content and thread subscriptions run as coroutines in the model's viewModelScope,
 * some on the IO dispatcher. Several overrides only forward to a sibling, so each pair behaves the
 * same.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.Either
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.usecase.entry.EntrySubscribeThreadUseCase
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.elbevik.app.torravo.R

class SearchHashtagEntryListener(private val model: SearchHashtagModel) : FeedListItem.Listener {
    override fun onEntryAction(it: EntryObject) = model.entryEvent.sendEvent(it)
    override fun onLinkLongClick(it: String) = model.titleEvent.sendEvent(it)
    /**
     * Profile and subsite clicks share resIdEvent, so an observer gets only the id and cannot tell
     * which was clicked.
     */
    override fun onOpenProfile(id: Int) = model.resIdEvent.sendEvent(id)
    override fun onSubsiteClick(id: Int) = model.resIdEvent.sendEvent(id)
    /**
     * A plain click opens the entry with an empty hash and no action.
     */
    override fun onEntryClick(id: Int) =
        model.entryEvent.sendEvent(EntryObject(EntryKey(id, ""), null, EntryModel.Action.NONE, null))
    /**
     * A like click goes to the model's repost handler.
     */
    override fun onLikeClick(id: Int) { model.repostClick(id) }
    override fun onShareClick(id: Int) = model.intEvent.sendEvent(id)
    override fun onMenuClick(id: Int, inAppTagName: String) = model.idAndTextEvent.sendEvent(id to inAppTagName)
    /**
     * The new favorite state is the negation of value, so value = true calls faveClick(id, false).
     */
    override fun onFavoriteChanged(id: Int, value: Boolean) {
        model.viewModelScope.launch { model.faveClick(id, !value) }
    }
    /**
     * The launched Job is returned, so the caller can cancel or join the vote.
     */
    override fun onRate(entryId: Int, rate: Int): Job =
        model.viewModelScope.launch { model.voteEntry(entryId, rate) }
    override fun onAuthChanged() = model.objectEvent.sendEvent(true)
    override fun onMediaLongClick(item: MediaItem) = model.mediaEvent.sendEvent(item)
    override fun onLinkClick(it: String) = model.stringEvent.sendEvent(it)
    /**
     * The approval runs on the IO dispatcher, and the model decides when to invoke the callback.
     */
    override fun onApproveAge(function: (Boolean) -> Unit) {
        model.viewModelScope.launch(Dispatchers.IO) { model.onAdultApproveClick(function) }
    }
    override fun requestAgeApproval(function: (Boolean) -> Unit) = onApproveAge(function)
    override fun onAlwaysShowAdult(isShow: Boolean, result: () -> Unit) {
        model.viewModelScope.launch(Dispatchers.IO) { model.blurContentStateChanged(isShow, result) }
    }
    override fun onAlwaysShowAdultContent(isShow: Boolean, result: () -> Unit) = onAlwaysShowAdult(isShow, result)

    override fun showError(resId: Int) {
        model.viewModelScope.launch { model.showToast(resId) }
    }
    override fun onAdultContentHidden(id: Int) {
        model.viewModelScope.launch(Dispatchers.IO) { model.hideAdultBlur(id) }
    }
    /**
     * Approving an entry does the same as hiding its adult blur.
     */
    override fun onAdultApproved(id: Int) = onAdultContentHidden(id)

    override fun quizVote(id: Int, hash: String, itemHash: String): Job =
        model.viewModelScope.launch { model.voteQuiz(id, hash, itemHash) }
    override fun loadResults(hash: String): Job =
        model.viewModelScope.launch { model.loadQuiz(hash) }
    override fun onMusicLinkClicked(link: String) {
        model.viewModelScope.launch { model.postYaMusicLink(link) }
    }
    /**
     * Each click builds a new use case from the model's repository and API. On success the
     * callback gets the result value; on failure only an error toast appears and the callback is
     * never called.
     */
    override fun onSubscribeClick(entryId: Int, entryTag: String, isSubscribe: Boolean, callback: (Boolean) -> Unit) {
        model.viewModelScope.launch {
            val useCase = EntrySubscribeThreadUseCase(model.entriesRepo, Dispatchers.IO, model.api)
            when (val result = useCase(EntrySubscribeThreadUseCase.Params(entryId, isSubscribe))) {
                is Either.Success -> callback(result.value)
                is Either.Failure -> model.showToast(R.string.error_while_request)
            }
        }
    }
}
