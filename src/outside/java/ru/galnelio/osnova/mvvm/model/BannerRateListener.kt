/*
 * Handles the rate-app banner's callbacks by rebuilding and refreshing the feed items from the
 * model's current state, and remind-later first stores the current time under the banner hide-date
 * preference.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesEnumApp
import ru.galnelio.osnova.util.helper.preferences.SharedPreferencesHelper
import ru.galnelio.osnova.view.listitem.RateAppListItem

class BannerRateListener(private val model: HomeChildEntriesModel) : RateAppListItem.Listener {

    override fun onRemindLater() {
        SharedPreferencesHelper.getInstance().putLong(SharedPreferencesEnumApp.RATEAPP_BANNER_HIDE_DATE, System.currentTimeMillis())
        refreshBanner()
    }

    override fun onRate() {
        refreshBanner()
    }

    private fun refreshBanner() {
        // Does nothing while items is null, and the second argument is the first blacklist
        // element, or null when the blacklist is null or empty.
        model.items.value?.let { tags ->
            model.itemsManager.setEntries(tags, model.blacklist.value?.let { ArrayList(it).getOrNull(0) })
            model.itemsManager.refreshItems()
        }
    }
}
