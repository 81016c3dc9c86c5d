package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.modules.entries.EntryKey
import ru.galnelio.osnova.modules.entries.EntryObject
import ru.galnelio.osnova.view.listitem.FeedListItem
import ru.galnelio.osnova.view.widget.media.MediaItem

/**
 * Routes feed callbacks to one-shot model events or to coroutines in viewModelScope, which are
 * cancelled when the model is cleared.
 */
class SearchHashtagEntryListener(private val model: SearchHashtagModel) : FeedListItem.Listener {
    override fun onEntryAction(it: EntryObject) = model.entryEvent.sendEvent(it)
    override fun onTagClick(it: String) = model.titleEvent.sendEvent(it)
    override fun onOpenProfile(id: Int) = model.resIdEvent.sendEvent(id)
    /**
     * Profile and subsite clicks share resIdEvent, so its consumer cannot tell them apart.
     */
    override fun onSubsiteClick(id: Int) = model.resIdEvent.sendEvent(id)
    override fun onEntryClick(id: Int) =
        model.entryEvent.sendEvent(EntryObject(EntryKey(id, ""), null, EntryModel.Action.NONE, null))
    override fun onLikeClick(id: Int) = model.repostClick(id)
    override fun onShareClick(id: Int) = model.intEvent.sendEvent(id)
    override fun onMenuClick(id: Int, inAppTagName: String) = model.idAndTextEvent.sendEvent(id to inAppTagName)
    override fun onFaveClick(id: Int, value: Boolean) {
        // The lambda gives the new favorite state as the inverse of the shown value, so true
        // becomes false.
        model.viewModelScope.launch { model.runFavoriteChanged(id, { !value }, {}) }
    }
    /**
     * The returned Job lets the caller cancel or wait for the vote.
     */
    override fun onVoteClick(entryId: Int, rate: Int): Job =
        model.viewModelScope.launch { model.runVoteClick(entryId, rate) }
    override fun onAuthChanged() = model.objectEvent.sendEvent(true)
    override fun onMediaClick(item: MediaItem?) = model.mediaEvent.sendEvent(item)
    override fun onLinkClick(it: String) = model.stringEvent.sendEvent(it)
    override fun onAdultApproveClick(function: (Boolean) -> Unit) {
        // Runs on Dispatchers.IO, unlike the launches here that use viewModelScope's default
        // dispatcher.
        model.viewModelScope.launch(Dispatchers.IO) { model.runAdultApprove(function) }
    }
    /**
     * Same path as onAdultApproveClick, so the two clicks are handled alike.
     */
    override fun onAdultContentClick(function: (Boolean) -> Unit) = onAdultApproveClick(function)
    override fun onBlurContentStateChanged(isShow: Boolean, result: () -> Unit) {
        model.viewModelScope.launch(Dispatchers.IO) { model.runBlurContentStateChanged(isShow, result) }
    }
    override fun onBlurStateChanged(isShow: Boolean, result: () -> Unit) = onBlurContentStateChanged(isShow, result)

    override fun onToast(resId: Int) {
        model.viewModelScope.launch { model.runToast(resId, emptyList()) }
    }
    override fun onHideAdultBlur(id: Int) {
        model.viewModelScope.launch(Dispatchers.IO) { model.runHideAdultBlur(id) }
    }
    override fun onAdultBlurClick(id: Int) = onHideAdultBlur(id)

    override fun quizVote(id: Int, hash: String, itemHash: String): Job =
        model.viewModelScope.launch { model.runQuizVote(id, hash, itemHash) }
    override fun quizLoad(hash: String): Job =
        model.viewModelScope.launch { model.runQuizLoad(hash) }
    override fun onYaMusicLinkClick(link: String?) {
        model.viewModelScope.launch { model.runYaMusicLinkClick(link) }
    }
}
