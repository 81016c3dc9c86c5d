/*
 * Shows the fragment's media menu for every media item the flow emits, with one call per item.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.widget.media.MediaItem

internal class MediaItemCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<MediaItem> {

    override suspend fun emit(value: MediaItem) {
        fragment.showMediaMenu(value)
    }
}
