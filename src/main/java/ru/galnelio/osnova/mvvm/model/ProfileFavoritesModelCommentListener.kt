/*
 * Turns comment-row taps into coroutines on the model's viewModelScope, so they end when the model
 * is cleared; each tap runs commentEntryClick or emits its argument to a model event flow.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.view.listitem.CommentProfileListItem

class ProfileFavoritesModelCommentListener(
    private val model: ProfileFavoritesModel
) : CommentProfileListItem.Listener {
    override fun onVotesClick(entryId: Int, commentId: Int) {
        model.viewModelScope.launch {
            commentEntryClick(model, entryId, commentId)
        }
    }

    override fun onAuthorClick(subsiteId: Int) {
        model.viewModelScope.launch { model.numberEvents.emit(subsiteId) }
    }

    override fun onLinkClick(it: String) {
        model.viewModelScope.launch { model.stringEvents.emit(it) }
    }

    /**
     * Long taps go to textEvents, apart from plain taps, which go to stringEvents.
     */
    override fun onLinkLongClick(it: String) {
        model.viewModelScope.launch { model.textEvents.emit(it) }
    }
}
