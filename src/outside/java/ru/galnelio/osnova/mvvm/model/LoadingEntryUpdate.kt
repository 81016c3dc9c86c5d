/*
 * Finishes loading an entry screen. When more items can load, it restores the saved items;
 * otherwise it gets the page layout on the IO dispatcher and loads it into the web view item. Both
 * paths then stop loading, post items, a normal state and the entry, and refresh or scroll to the
 * top. Any failure is only logged.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.models.AdapterItems
import ru.galnelio.osnova.mvvm.BaseViewModel
import timber.log.Timber

internal class LoadingEntryUpdate(private val model: EntryModel) {
	suspend operator fun invoke() {
		runCatching {
			if (model.canLoadMore) {
				model.itemsManager.setLoading(false)
				model.itemsManager.restoreItems()
				model.adapterItems.postValue(AdapterItems(model.itemsManager.items(), true, true))
				model.stateResult.postValue(BaseViewModel.State.NORMAL to null)
				model.entry?.let {
					model.entryLiveData.postValue(it)
				}
				// Entries of types 2, 3 and 4 (and those without a type) are not refreshed
				if (model.entry?.type != null && model.entry?.type !in listOf(3, 4, 2)) {
					model.refreshItems()
				} else {
					model.itemsManager.scrollToPosition(0)
				}
			} else {
				// The stored layout is read only when one exists for this html version; otherwise
				// it is fetched and saved.
				val cached = model.layout.hasLayout(model.entry?.html?.version)
				val page = withContext(Dispatchers.IO) {
					LoadingEntryPage(cached, model).invoke()
				}
				model.itemsManager.webViewItem().viewHolder?.load(page.toString())
				model.itemsManager.setLoading(false)
				model.adapterItems.postValue(AdapterItems(model.itemsManager.items(), true))
				model.stateResult.postValue(BaseViewModel.State.NORMAL to null)
				model.entry?.let {
					model.entryLiveData.postValue(it)
				}
				if (model.entry?.type != null && model.entry?.type !in listOf(3, 4, 2)) {
					model.refreshItems()
				} else {
					model.itemsManager.scrollToPosition(0)
				}
			}
			// This runs after either branch, so authors hear the entry audio on both paths.
			if (model.isAuthor) {
				model.playEntryAudio()
			}
		}.onFailure {
			Timber.e(it)
		}
	}
}
