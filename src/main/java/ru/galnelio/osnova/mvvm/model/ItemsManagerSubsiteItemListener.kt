/*
 * Turns the full-size row's click and subscribe events into calls on the custom callback, passing
 * the position, tag, flag and reply lambda through unchanged.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2ListItem

internal class ItemsManagerSubsiteItemListener(
        private val customCallback: SubsitesByTagModel.ItemsManagerCustomCallback
) : DiscoverySubsiteV2ListItem.Listener {
    override fun onItemClick(position: Int) {
        // The position is passed through as the row gives it; no bounds check is made here.
        customCallback.subsiteClick(position)
    }

    override fun onSubscribeChanged(position: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit) {
        customCallback.subsiteSubscribe(position, tag, subscribed, callback)
    }
}
