/*
 * Builds a selectable list with sorting titles first and hashtags after them, tracks which of each
 * is chosen, and reports every tap through selectData. The constructor fixes the titles and the
 * starting positions. Both init and every tap rebuild the items on the IO dispatcher and post them
 * to listItems, so the highlight colours follow the current choice. A hashtag position of -1 means
 * no hashtag is chosen.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.InfoTextListItem
import ru.galnelio.osnova.view.listitem.InfoTitleListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R

class SubsiteSortingsModel @AssistedInject constructor(
    @Assisted("sortingTitles") private val sortingTitles: Collection<String>,
    @Assisted("hashtags") private val hashtags: Collection<String>,
    @Assisted("initialSorting") private val initialSortingPosition: Int,
    @Assisted("initialHashtag") private val initialHashtagPosition: Int
) : BaseViewModel() {
    /**
     * Changed only by the list listener. A sorting choice can move but never be cleared.
     */
    private var sortingPosition = initialSortingPosition
    private var hashtagPosition = initialHashtagPosition

    val selectData = MutableLiveData<SelectData>()

    init {
        refresh()
    }

    /**
     * runCatching swallows any failure while building, and listItems keeps its previous value.
     */
    private fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                listItems.postValue(buildItems())
            }
        }
    }

    @Suppress("NAME_SHADOWING")
    fun buildItems(): List<OsnovaListItem> {
        val items = mutableListOf<OsnovaListItem>()

        items += SpaceListItem(data = SpaceListItem.Data(size = 24))
        items += InfoTitleListItem(textRes = R.string.subsite_sorting)
        items += SpaceListItem(data = SpaceListItem.Data(heightRes = R.dimen.app_margin_half))

        val tagItems = mutableListOf<OsnovaListItem>()

        val listener = object : InfoTextListItem.Listener {
            override fun onItemClick(position: Int) {
                // Positions after the sortings belong to hashtags; tapping the selected hashtag clears it
                if (position < sortingTitles.size) {
                    sortingPosition = position
                } else {
                    val position = position - sortingTitles.size
                    hashtagPosition = if (hashtagPosition == position) -1 else position
                }
                // Posted on every tap with both positions, even when nothing changed.
                selectData.postValue(SelectData(sortingPosition, hashtagPosition))
                refresh()
            }
        }

        // position is incremented inside the constructor arguments, so by the colour check it is
        // already one ahead and position - 1 is the item's own index. Dividers go only between
        // items: with 3 titles they follow indexes 0 and 1.
        var position = 0
        sortingTitles.forEach {
            val item = InfoTextListItem(
                id = position++,
                text = it,
                titleColorRes = if (sortingPosition == position - 1) {
                    R.color.osnova_theme_skins_ButtonPrimaryDefault
                } else {
                    R.color.osnova_theme_skins_TextPrimaryDefault
                }
            )
            item.setListener(listener)
            items += item
            if (position < sortingTitles.size) {
                items += DividerListItem(marginStartRes = R.dimen.app_margin, marginEndRes = R.dimen.app_margin)
            }
        }

        // The hashtag section appears only when hashtags exist. Ids continue after the sortings,
        // so with 3 sortings the hashtags get ids 3, 4 and so on, each shown with a "#" prefix.
        if (hashtags.isNotEmpty()) {
            tagItems += SpaceListItem(data = SpaceListItem.Data(size = 24))
            tagItems += InfoTitleListItem(textRes = R.string.subsite_tags)
            tagItems += SpaceListItem(data = SpaceListItem.Data(heightRes = R.dimen.app_margin_half))

            position = 0
            hashtags.forEach {
                val item = InfoTextListItem(
                    id = sortingTitles.size + position++,
                    text = "#$it",
                    titleColorRes = if (hashtagPosition == position - 1) {
                        R.color.osnova_theme_skins_ButtonPrimaryDefault
                    } else {
                        R.color.osnova_theme_skins_TextPrimaryDefault
                    }
                )
                item.setListener(listener)
                tagItems += item
                if (position < hashtags.size) {
                    tagItems += DividerListItem(marginStartRes = R.dimen.app_margin, marginEndRes = R.dimen.app_margin)
                }
            }
        }

        // Sortings come before hashtags, which matches the offset the listener subtracts.
        return items + tagItems
    }

    /**
     * Sent to observers on every tap; a hashtagPosition of -1 means no hashtag is chosen.
     */
    data class SelectData(val sortingPosition: Int, val hashtagPosition: Int)

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("sortingTitles") sortingTitles: Collection<String>,
            @Assisted("hashtags") hashtags: Collection<String>,
            @Assisted("initialSorting") initialSortingPosition: Int,
            @Assisted("initialHashtag") initialHashtagPosition: Int
        ): SubsiteSortingsModel
    }
}
