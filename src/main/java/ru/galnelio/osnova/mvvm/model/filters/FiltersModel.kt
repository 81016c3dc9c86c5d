/*
 * Presents a Filter, read from the creation Bundle, as a list of checkable rows and reports the
 * user's selection. In single-select mode one current id is kept. In multi-select mode a map from
 * option index to flag is kept. A row click updates that state, rebuilds every row through
 * refreshItems, and then emits the new selection as a one-shot event.
 */
package ru.galnelio.osnova.mvvm.model.filters

import android.os.Bundle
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
import ru.galnelio.osnova.view.listitem.FilterListItem

class FiltersModel @AssistedInject constructor(
  @Assisted private val args: Bundle
) : ViewModel() {
  @AssistedFactory
  interface Factory {
    fun create(args: Bundle): FiltersModel
  }

  val from by lazy { args.get("from") as String? }
  /**
   * Throws ClassCastException on first access if the Bundle lacks a Filter under "filter". The
   * initializers below read it, so this access happens during construction.
   */
  val filter by lazy { args.get("filter") as Filter }

  val currentIdEvent = MutableLiveData<LiveDataEvent<Long?>>()
  val checkedItemsEvent = MutableLiveData<LiveDataEvent<HashMap<Int, Boolean>>>()
  val items = MutableLiveData<List<OsnovaListItem>>()

  // A filter with per-item flags allows several items to be checked at once
  private val multiSelect = filter.currentIds != null

  private var currentId = filter.currentId
  /**
   * Keyed by the option's position in filter.items, not by its id. The map starts from the
   * parcelled flags.
   */
  private val checkedItems = hashMapOf<Int, Boolean>().apply {
    filter.currentIds?.forEachIndexed { index, b ->
      this[index] = b
    }
  }

  private val itemsManager = ItemsManager()

  /**
   * Must stay below itemsManager's declaration, since property initializers and init blocks run in
   * source order.
   */
  init {
    refreshItems()
  }

  fun refreshItems() {
    itemsManager.setItems(filter.items?.toMutableList() ?: emptyList())
    // postValue delivers asynchronously, so observers see the list after the main thread handles
    // it.
    items.postValue(itemsManager.getItems())
  }

  private inner class ItemsManager : OsnovaItemsManager() {
    private val items = mutableListOf<FilterListItem>()

    override val contentItems: List<OsnovaListItem>
      get() {
        setFooterType(0)
        return items
      }

    fun setItems(filterItems: List<FilterModel>) {
      items.clear()

      filterItems.forEachIndexed { index, filterItem ->
        items.add(FilterListItem(
          data = FilterListItem.Data(
            text = filterItem.title.toString(),
            checked = if (multiSelect) {
              // An index missing from the map counts as unchecked. For example, flags [true] with
              // three items check only row 0.
              checkedItems[index] == true
            } else {
              filterItem.id == currentId
            }
          )
        ).apply {
          setClickListener {
            if (multiSelect) {
              // Toggles the flag. A missing entry becomes true on the first click.
              checkedItems[index] = checkedItems[index] != true
              refreshItems()
              checkedItemsEvent.setEvent(checkedItems)
            } else {
              // Selecting an already-current item keeps the same id but still rebuilds the list
              // and emits the event.
              currentId = filterItem.id
              refreshItems()
              currentIdEvent.setEvent(currentId)
            }
          }
        })
      }
    }
  }
}
