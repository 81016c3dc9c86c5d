/*
 * Hands a received thumb straight to the view model's updateThumb.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.Embeds

internal suspend fun SubsiteFragment.onThumb(thumb: Embeds.DBThumb) {
	viewModel.updateThumb(thumb)
}
