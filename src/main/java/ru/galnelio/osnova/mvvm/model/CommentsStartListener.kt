/*
 * Handles the comments header. It builds a two-item sorting menu with a tick on the active sort,
 * then emits it on the model's menu flow. Subscription toggles are routed by login state:
 * authorized users toggle directly, and everyone else triggers an object event.
 */
package ru.galnelio.osnova.mvvm.model

import android.graphics.Point
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.sdk.enums.CommentsSorting
import ru.galnelio.osnova.view.listitem.CommentsStartListItem
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu
import ru.elbevik.app.torravo.R

class CommentsStartListener(private val model: EntryModel) : CommentsStartListItem.Listener {
    override fun onPointSelected(point: Point) {
        val current = model.commentsSorting
        val items = mutableListOf<OsnovaMenu.Item>()
        // Only HOTNESS puts the tick on the hotness item, and any other sorting value ticks date.
        when (current) {
            CommentsSorting.HOTNESS -> {
                items.add(OsnovaMenu.Item(OsnovaMenu.Type.SORTING_HOTNESS,
                    R.drawable.osnova_theme_ic_tick,
                    R.string.comments_sorting_hotness))
                items.add(OsnovaMenu.Item(OsnovaMenu.Type.SORTING_DATE, null, R.string.comments_sorting_date))
            }
            else -> {
                items.add(OsnovaMenu.Item(OsnovaMenu.Type.SORTING_HOTNESS, null, R.string.comments_sorting_hotness))
                items.add(OsnovaMenu.Item(OsnovaMenu.Type.SORTING_DATE,
                    R.drawable.osnova_theme_ic_tick,
                    R.string.comments_sorting_date))
            }
        }
        // Because emit suspends, the menu is sent from a coroutine in the model's scope, with id
        // 0, an empty title and the tapped anchor point.
        model.viewModelScope.launch {
            model.menuEvents.emit(EntryModel.Menu(0, "", point, items))
        }
    }

    override fun onSubscribeChanged(subscribe: Boolean) {
        // Unauthorized users get no toggle, and a true object event is posted instead.
        when {
            model.auth.isAuthorized() -> model.toggleSubscription(subscribe)
            else -> model.objectEvent.postEvent(true)
        }
    }
}
