/*
 * Forwards clicks and impressions from promo items to EntryModel. Links and the ad-disable action
 * become one-shot events, while booster clicks and views go to use cases launched in
 * viewModelScope.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.sendEvent
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView

class EntryBannerListener(private val model: EntryModel) : ViewsPromoListItem.Listener {
    override fun openUrl(url: String) {
        model.stringEvent.sendEvent(url)
    }

    override fun onMarkdownLinkClick(url: String?, type: OsnovaTextView.LinkType) {
        // A null url ends the call without sending any link event.
        model.linkEvent.sendEvent((url ?: return) to type)
    }

    override fun onDisableAd() {
        model.alertLiveData.sendEvent(Unit)
    }

    override fun onBoosterClick(url: String, site: String, id: Long, place: String, hash: String, uid: String) {
        // The click is reported in the background, and the url event below is sent right away
        // rather than after the report finishes.
        model.viewModelScope.launch {
            model.boosterClickUseCase(
                BoosterClickUseCase.Params(id, site, place, url, hash)
            )
        }
        model.stringEvent.sendEvent(url)
    }

    override fun trackView(id: Long, place: String, uid: String): Job =
        model.viewModelScope.launch {
            // Each id is reported at most once per model, because it is added to commentIds2
            // before the hits use case runs; later calls with that id skip the report.
            if (id !in model.commentIds2) {
                model.commentIds2.add(id)
                model.boosterHitsUseCase(
                    BoosterHitsUseCase.Params(id, "entry", model.configuration.siteName())
                )
            }
        }
}
