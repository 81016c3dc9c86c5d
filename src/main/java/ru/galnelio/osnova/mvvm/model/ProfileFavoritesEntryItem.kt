/*
 * Builds list rows for favorite entries, handing each row the model's shared gson, entry listener
 * and auth object.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.EntryTopView

/**
 * Both boolean flags are passed as false for every favorites entry.
 */
internal fun ProfileFavoritesModel.entryItem(mini: EntryPojoMini): OsnovaListItem = EntryListItem(
    mini,
    EntryTopView.EntryScreen.Favorites,
    false,
    false,
    gson,
    entryListener,
    authOf
)
