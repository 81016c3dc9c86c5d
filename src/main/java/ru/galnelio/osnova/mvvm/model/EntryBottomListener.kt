/*
 * Routes actions from the entry's bottom bar to EntryModel. Favorites, likes and votes call model
 * methods directly, share and auth changes become one-shot events, and comment taps pick where to
 * scroll.
 */
package ru.galnelio.osnova.mvvm.model

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.view.widget.EntryBottomView
import ru.galnelio.osnova.view.widget.notification.InAppToastView

class EntryBottomListener(private val model: EntryModel) : EntryBottomView.Listener {
    override fun onFavoriteChanged(entryId: Int, add: Boolean) {
        model.changeFavoriteState(entryId, add)
    }

    override fun onCommentsClick(view: View, scrollToTop: Boolean) {
        // scrollToTop takes precedence over the tag. Only when it is false does the view's tag
        // choose the target, and a view with any other tag scrolls nothing.
        if (scrollToTop) {
            model.scrollToLastComment()
        } else {
            when (view.tag) {
                "entryBottomView-bottom" -> model.scrollToFirstComment()
                "entryBottomView-top" -> model.scrollByAction(EntryModel.Action.SCROLL_TO_COMMENTS.value)
            }
        }
    }

    override fun onShareClick(entryId: Int) {
        model.intEvent.sendEvent(entryId)
    }

    override fun showError(error: Int) {
        // emit suspends, so the toast is sent from a coroutine in viewModelScope.
        model.viewModelScope.launch {
            model.toastFlow.emit(InAppToastView.Data(error))
        }
    }

    override fun onLikeClick(entryId: Int) {
        model.entryRepostClick(entryId)
    }

    override fun onRate(entryId: Int, rate: Int): Job? = model.voteEntry(entryId, rate)

    override fun onAuthChanged() {
        model.objectEvent.sendEvent(true)
    }
}
