/*
 * Starts loading comments when the web view item is bound for the first time.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.listitem.WebViewListItem

class EntryModelWebViewListener(
    private val model: EntryModel
) : WebViewListItem.Listener {
    override fun onFirstBind() {
        model.loadingComments()
    }
}
