/*
 * Opens every media item the flow emits through the fragment's openMedia, one item at a time.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.view.widget.media.MediaItem

class HomeChildMediaItemCollector(
	private val fragment: AbstractHomeChildFragment
) : FlowCollector<MediaItem> {
	override suspend fun emit(it: MediaItem) {
		fragment.openMedia(it);
		return Unit;
	}
}
