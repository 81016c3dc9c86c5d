/*
 * Forwards the promo list item's callbacks to the HomeChildModel, running each in the model's
 * viewModelScope so the work ends with the model. URLs, link clicks and ad-disable requests are
 * emitted into the model's flows, and booster clicks and views are reported through its use cases.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView

class ViewsPromoListener(
    private val model: HomeChildModel
) : ViewsPromoListItem.Listener {
    override fun openUrl(url: String) {
        model.viewModelScope.launch { model.statusTextFlow.emit(url) }
    }

    override fun onMarkdownLinkClick(url: String?, type: OsnovaTextView.LinkType) {
        // A null url emits nothing, so no link event reaches observers.
        model.viewModelScope.launch { url?.let { model.linkClicks.emit(it to type) } }
    }

    override fun onDisableAd() {
        model.viewModelScope.launch { model.getEventFlow().emit(Unit) }
    }

    override fun onBoosterClick(
        url: String,
        domain: String,
        id: Long,
        place: String,
        hash: String,
        uid: String
    ) {
        model.viewModelScope.launch {
            model.boosterClickUseCase(BoosterClickUseCase.Params(id, domain, place, url, hash))
        }
        // The click report is launched and not awaited, so the URL is emitted without waiting for
        // that report to finish.
        openUrl(url)
    }

    /**
     * The returned Job lets the caller cancel or follow the hit report, for example when the item
     * leaves the screen.
     */
    override fun trackView(id: Long, place: String, uid: String): Job {
        return model.viewModelScope.launch {
            model.boosterHitsUseCase(BoosterHitsUseCase.Params(id, place, model.configuration.source()))
        }
    }
}
