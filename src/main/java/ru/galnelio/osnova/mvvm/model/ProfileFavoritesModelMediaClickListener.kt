/*
 * Passes long clicks on media items to the favorites model by emitting the item, which may be
 * null, into mediaClicks inside viewModelScope.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import ru.galnelio.osnova.view.widget.media.MediaItem
import ru.galnelio.osnova.view.widget.media.MediaLongClickListener

class ProfileFavoritesModelMediaClickListener(
    private val model: ProfileFavoritesModel
) : MediaLongClickListener {

    override fun onLongClick(item: MediaItem?) {
        model.viewModelScope.launch { model.mediaClicks.emit(item) }
    }

}
