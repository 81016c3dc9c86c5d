package ru.galnelio.osnova.mvvm.model

import android.view.View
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
 * Forwards feed item callbacks to the model, either as one-shot events or as coroutines in the
 * model's viewModelScope, so launched work is cancelled when that ViewModel is cleared.
 */
class EntryListener(
    private val model: SubsiteEntriesModel
) : FeedListItem.Listener {
    /**
     * Only the id is known here, so the key gets an empty second field, action NONE and null for
     * the other fields.
     */
    override fun onEntryClick(id: Int) =
        model.entryEvent.sendEvent(EntryObject(EntryKey(id, ""), null, EntryModel.Action.NONE, null))

    override fun onResIdClick(id: Int) = model.resIdEvent.sendEvent(id)

    override fun onMediaClick(mediaItem: MediaItem?) = model.mediaEvent.sendEvent(mediaItem)

    override fun onAdultContentHidden(id: Int) = onHideAdultBlur(id)

    override fun onApproveAge(callback: (Boolean) -> Unit) = onAdultApproveClick(callback)

    override fun onBlurContentStateChanged(hidden: Boolean, onCompleted: () -> Unit) {
        // Runs on Dispatchers.IO, so the model call is made off the main thread.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.onBlurContentStateChanged(hidden, onCompleted)
        }
    }

    /**
     * Calls the interface's own default handling unchanged.
     */
    override fun onCommentsClick(view: View?, canWrite: Boolean) = super.onCommentsClick(view, canWrite)

    override fun onMenuClick(entryId: Int, inAppTagName: String) {
        model.itemsManager.showMenu(entryId) { model.onMenuItemClick(it) }
    }

    override fun onEntryAction(entryObject: EntryObject) = model.entryEvent.sendEvent(entryObject)

    override fun onLikeClick(id: Int) = model.repostClick(id)

    override fun onShareClick(id: Int) = model.intEvent.sendEvent(id)

    override fun onReasonClick(action: String) = model.reasonEvent.sendEvent(action)

    override fun onActionClick(action: String) = model.actionEvent.sendEvent(action)

    override fun showError(message: Int) {
        model.viewModelScope.launch {
            model.showToast(message)
        }
    }

    override fun onFavoriteChanged(id: Int, isFavorite: Boolean) {
        model.viewModelScope.launch {
            model.toggleFave(id, isFavorite)
        }
    }

    override fun onRetryClick() = model.objectEvent.sendEvent(true)

    override fun onSubscribeClick(userId: Int, isLive: String?, isSubscribed: Boolean, onCompleted: ((Boolean) -> Unit)?) =
        super.onSubscribeClick(userId, isLive, isSubscribed, onCompleted)

    /**
     * The Job is returned so the caller can cancel or wait for the vote.
     */
    override fun onRate(entryId: Int, rating: Int): Job = model.viewModelScope.launch {
        model.vote(entryId, rating)
    }

    override fun quizVote(position: Int, hash: String, itemHash: String): Job = model.viewModelScope.launch {
        model.quizVote(position, hash, itemHash)
    }

    override fun loadResults(hash: String): Job = model.viewModelScope.launch {
        model.quizLoad(hash)
    }

    override fun onMusicLinkClicked(link: String?) {
        model.viewModelScope.launch {
            model.openYaMusicLink(link)
        }
    }

    override fun onItemClick(hide: Int) = model.resIdEvent.sendEvent(hide)

    /**
     * isEasily is passed through as the hidden flag of the blur state change.
     */
    override fun onAlwaysShowAdult(isEasily: Boolean, callback: () -> Unit) = onBlurContentStateChanged(isEasily, callback)

    override fun onHideAdultBlur(entryId: Int) {
        model.viewModelScope.launch(Dispatchers.IO) {
            model.hideAdultBlur(entryId)
        }
    }

    override fun onAdultApproveClick(then: (Boolean) -> Unit) {
        model.viewModelScope.launch(Dispatchers.IO) {
            model.approveAdultContent(then)
        }
    }
}
