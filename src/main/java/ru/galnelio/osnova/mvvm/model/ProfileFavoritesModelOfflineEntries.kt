/*
 * Wraps an EntryPojoMini in an EntryListItem for the Favorites screen, using the model's gson,
 * entryListener and authOf.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.widget.EntryTopView

internal suspend inline fun ProfileFavoritesModel.toEntryListItem(item: EntryPojoMini): EntryListItem = EntryListItem(

    entry = item,
    screen = EntryTopView.EntryScreen.Favorites,
    gson = gson,
    listener = entryListener,
    auth = authOf
)
