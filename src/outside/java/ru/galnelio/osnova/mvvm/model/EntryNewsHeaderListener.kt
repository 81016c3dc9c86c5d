/*
 * Handles the news header's hide and show taps by storing the hidden flag in shared preferences
 * and then asking the model's items manager to refresh the list.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper
import ru.galnelio.osnova.view.listitem.EntryNewsHeaderListItem

class EntryNewsHeaderListener(private val model: HomeChildEntriesModel): EntryNewsHeaderListItem.Listener {
    override fun onHideNewsClick() {
        SharedPreferencesHelper.getInstance()
                .putBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, true)
        model.itemsManager.refreshItems()
    }

    override fun onShowNewsClick() {
        // Writes false to the same key that onHideNewsClick sets to true, so both taps toggle one
        // stored flag.
        SharedPreferencesHelper.getInstance()
                .putBoolean(SharedPreferencesEnumApp.ENTRIES_NEWS_HIDDEN, false)
        model.itemsManager.refreshItems()
    }
}
