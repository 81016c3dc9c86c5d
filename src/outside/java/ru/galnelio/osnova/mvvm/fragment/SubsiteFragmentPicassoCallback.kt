/*
 * Clears loading when an image load ends, and on success saves the subsite.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.ktx.update
import ru.galnelio.osnova.util.picasso.PicassoCallback

internal class SubsiteFragmentPicassoCallback(
	private val fragment: SubsiteFragment,
	private val text: String
) : PicassoCallback {
	override fun onSuccess() {
		fragment.viewModel.loading.update(false)
		// Saves subsiteState's first element with uploadurl set to text, and passes null when the
		// state value or its first element is null.
		fragment.auth.saveSubsite(fragment.viewModel.subsiteState.value?.first?.copy(uploadurl = text))
	}

	override fun onError(e: Exception) {
		fragment.viewModel.loading.update(false)
	}
}
