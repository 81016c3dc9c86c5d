/*
 * Feeds thumbs to onThumb; a newer thumb cancels an unfinished call.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun SubsiteFragment.collectThumbs() {
	viewModel.thumbs.collectLatest { onThumb(it) }
}
