/*
 * Routes footer tag taps, so that JOBS_MORE bumps the model's tagEvents counter and other tags go
 * to the manager's callback.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem

class VacanciesBannerFooterListener(
    private val model: HomeChildEntriesModel,
    private val manager: HomeChildEntriesModel.ItemsManager
) : FeedBannerFooterListItem.Listener {
    override fun onTagClick(tag: String) {
        if (tag == "JOBS_MORE") {
            // A null value is left unchanged, so the tap is ignored; 2 becomes 3.
            model.tagEvents.value?.let {
                model.tagEvents.value = it + 1
            }
        } else {
            manager.callback.onTagClick(tag)
        }
    }
}
