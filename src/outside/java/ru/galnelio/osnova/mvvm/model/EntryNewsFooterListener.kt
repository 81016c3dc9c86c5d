/*
 * Forwards the news footer's load-more tap to the model, reloading news with the current page
 * value.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.listitem.EntryNewsFooterListItem

class EntryNewsFooterListener(private val model: HomeChildEntriesModel): EntryNewsFooterListItem.Listener {
    override fun onLoadMoreClick() {
        model.reloadNews(model.newsPage.value!!)
    }
}
