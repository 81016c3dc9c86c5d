/*
 * Long-pressing a media item passes that item on to mediaItemFlow for its collectors.
 */
package ru.galnelio.osnova.mvvm.model.votes

import ru.galnelio.osnova.view.widget.media.MediaItem

suspend fun ProfileVotesModel.onMediaLongClick(item: MediaItem) = mediaItemFlow.emit(item)
