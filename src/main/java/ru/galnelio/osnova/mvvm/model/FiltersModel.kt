/*
 * Backs a filter picker. The Filter from the arguments becomes one FilterListItem row per item.
 * Rows are checked through a per-index boolean map in multi-select mode, or by matching currentId
 * otherwise. A click changes that state, rebuilds every row through refreshItems, and publishes
 * the new state as an event.
 */
package ru.galnelio.osnova.mvvm.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.ktx.setEvent
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.models.FilterModel
import ru.galnelio.osnova.sdk.model.jsonParcelCreator
import ru.galnelio.osnova.sdk.model.writeJson
import ru.galnelio.osnova.view.listitem.FilterListItem

class FiltersModel @AssistedInject constructor(
		@Assisted private val arguments: Bundle
) : ViewModel() {
	// Both values are read lazily from the arguments bundle, keyed by the property name
	val from: String? by lazy { arguments["from"] as String? }
	/**
	 * The cast throws if the bundle has no Filter under this key.
	 */
	val filter: Filter by lazy { arguments["filter"] as Filter }

	val currentIdLiveData = MutableLiveData<LiveDataEvent<Long?>>()
	val checkedStatesLiveData = MutableLiveData<LiveDataEvent<HashMap<Int, Boolean>>>()
	val itemsLiveData = MutableLiveData<List<OsnovaListItem>>()

	/**
	 * Decided once, by whether currentIds was supplied at all.
	 */
	private var multiSelect = filter.currentIds != null
	private var currentId = filter.currentId
	private var checkedStates = HashMap<Int, Boolean>()

	private val itemsManager = ItemsManager()

	init {
		// Keys are list positions, so [false, true] becomes {0=false, 1=true}, lining up with
		// filter.items by index.
		filter.currentIds?.forEachIndexed { i, isChecked ->
			checkedStates[i] = isChecked
		}

		refreshItems()
	}

	fun refreshItems() {
		itemsManager.setItems(filter.items?.toList() ?: emptyList())
		itemsLiveData.value = itemsManager.getItems()
	}

	@AssistedFactory
	interface Factory {
		fun create(arguments: Bundle): FiltersModel
	}

	data class Filter(
			val name: String,
			val title: Int,
			val items: List<FilterModel>?,
			val currentId: Long? = null,
			val currentIds: List<Boolean>? = null
	) : Parcelable {
		override fun describeContents() = 0

		override fun writeToParcel(out: Parcel, flags: Int) = writeJson(out)

		companion object {
			@JvmField val CREATOR = jsonParcelCreator<Filter>()
		}
	}

	private inner class ItemsManager : OsnovaItemsManager() {
		private val items = mutableListOf<FilterListItem>()

		override val contentItems: List<OsnovaListItem>
			get() {
				// Every read resets the footer type before returning the rows.
				setFooterType(0)
				return items
			}

		fun setItems(items: List<FilterModel>) {
			this.items.clear()

			items.forEachIndexed { i, item ->
				val isChecked = if (multiSelect) checkedStates[i] == true else item.id == currentId
				val listItem = FilterListItem(FilterListItem.Data(item.title.toString(), isChecked))
				listItem.setClickListener { view -> onClicked(i, item, view) }
				this@ItemsManager.items.add(listItem)
			}
		}

		private fun onClicked(i: Int, item: FilterModel, view: View) {
			if (multiSelect) {
				// Toggles the flag, so an index absent from the map becomes true on its first
				// click.
				val isChecked = checkedStates[i] == true
				checkedStates[i] = isChecked.not()
				refreshItems()
				// Emits the same map instance that later clicks keep changing.
				checkedStatesLiveData.setEvent(checkedStates)
			} else {
				// Clicking the already selected item still rebuilds the rows and emits the same id
				// again.
				currentId = item.id
				refreshItems()
				currentIdLiveData.setEvent(currentId)
			}
		}
	}
}
