/*
 * Routes each event from the small list row to the matching custom-callback method, passing every
 * argument through unchanged. No state is kept and no checks are made.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.listitem.DiscoverySubsiteV2SmallListItem

internal class ItemsManagerSubsiteSmallItemListener(
        private val customCallback: SubsitesByTagModel.ItemsManagerCustomCallback
) : DiscoverySubsiteV2SmallListItem.Listener {
    override fun onItemClick(position: Int) {
        customCallback.subsiteClick(position)
    }

    override fun setSubscribedToNewPosts(position: Int, subscribed: Boolean, callback: (Boolean) -> Unit) {
        customCallback.subsiteSubscribeNewPosts(position, subscribed, callback)
    }

    /**
     * The row's setFavorited maps to subsiteChangeFavoriteState; the flag and reply lambda are
     * handed over as received.
     */
    override fun setFavorited(position: Int, favorited: Boolean, callback: (Boolean) -> Unit) {
        customCallback.subsiteChangeFavoriteState(position, favorited, callback)
    }

    override fun setSubscribed(position: Int, tag: String, subscribed: Boolean, callback: (Boolean) -> Unit) {
        customCallback.subsiteSubscribe(position, tag, subscribed, callback)
    }

    /**
     * Selection is the only event without a reply lambda, so the row gets no answer back for it.
     */
    override fun onItemSelected(position: Int, selected: Boolean) {
        customCallback.subsiteSelect(position, selected)
    }
}
