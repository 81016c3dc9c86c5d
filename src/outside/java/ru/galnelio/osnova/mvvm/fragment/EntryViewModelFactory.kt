/*
 * Builds the entry view model from the fragment's arguments and web view settings through the
 * fragment's model factory, and casts the result to the requested class.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.galnelio.osnova.view.widget.CustomWebView

class EntryViewModelFactory(
	private val fragment: EntryFragment
) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// Missing values fall back to defaults: autoplay and native to false, entry id to 0; with
		// no entry key, the tag becomes the string "null".
		return fragment.entryModelFactory.create(
			CustomWebView.Settings(
				fragment.webViewListenerOf(),
				fragment.webViewClientOf()
			),
			fragment.autoPlayAudioEnabledOf() ?: false,
			fragment.entryKeyOf()?.entryId ?: 0,
			fragment.entryKeyOf()?.tag.toString(),
			fragment.isNativeOf() ?: false,
			fragment.actionTypeOf(),
			fragment.commentIdOf(),
			fragment.isRestartLoadingOf(),
			fragment.tagList
		) as T
	}
}
