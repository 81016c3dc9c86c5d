/*
 * Shows the hot entry as a flash item followed by a spacer. This happens only when the hot-entry
 * LiveData holds a value and the current timeline's configuration enables flash; otherwise load
 * returns an empty list. The LiveData is handed to the loader through getLiveDataSources and read
 * in load. The timeline is looked up through the getter on each load.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.view.listitem.EntryFlashListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R

class FlashLoaderSource(
    private val stateFlowTimeline: StateFlowTimeline,
    private val hotEntriesLiveData: LiveData<EntryPojoMini?>,
    private val entryHotListener: EntryFlashListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {

    private val timelineObject get() = stateFlowTimeline.currentTimeline

    override fun getLastPosition(): Int {
        return 0
    }

    override suspend fun refresh(force: Boolean) {
        // No loading is needed
    }

    override fun getLiveDataSources(): List<LiveData<*>> {
        return listOf(hotEntriesLiveData)
    }

    override suspend fun load(start: EntryPojoMini?, end: EntryPojoMini?): List<OsnovaListItem> {
        val entry = hotEntriesLiveData.value
        // A null entry or isFlashVisible being false gives an empty list, so the spacer never
        // appears without the flash item.
        return if (entry != null && timelineObject.configuration.isFlashVisible) {
            val item = EntryFlashListItem(
                entry.id,
                entry.inAppTagName,
                entry.isInAppNative,
                entry.title
            )
            item.listener = entryHotListener
            // The spacer uses the theme background color and the vertical_space dimension for its
            // height.
            listOf(
                item,
                SpaceListItem(
                    SpaceListItem.Data(
                        colorRes = R.color.osnova_theme_skins_Background,
                        heightRes = R.dimen.vertical_space
                    )
                )
            )
        } else listOf()
    }
}
