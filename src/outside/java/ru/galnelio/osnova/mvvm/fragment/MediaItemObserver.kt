/*
 * Collects media items from the model and opens the fragment's media menu for each one, suspending
 * until the flow completes.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.widget.media.MediaItem

internal class MediaItemObserver(private val fragment: BookmarksFragment) {

    suspend fun observe() =
        BookmarksFragment.modelOf(fragment).mediaItems.collect { mediaItem ->
            showMediaItem(mediaItem)
        }

    private fun showMediaItem(mediaItem: MediaItem) = with(fragment) {
        showMediaMenu(mediaItem)
    }
}
