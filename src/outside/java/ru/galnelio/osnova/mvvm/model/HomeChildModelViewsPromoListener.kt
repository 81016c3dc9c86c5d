/*
 * Forwards promo list item events into HomeChildModel. Each callback launches a coroutine in the
 * model's viewModelScope, which either emits to one of the model's flows or runs a booster use
 * case. Callbacks return at once, and the work runs later. That work is cancelled along with the
 * scope.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView

/**
 * Holds no state of its own; the flows, use cases and configuration are all read from model.
 */
class ViewsPromoListener(private val model: HomeChildModel) : ViewsPromoListItem.Listener {
    override fun onLinkClick(url: String) {
        model.viewModelScope.launch {
            // A plain click sends only the url to statusTextFlow, as the second half of
            // onLinkClickV2 does.
            model.statusTextFlow.emit(url)
        }
    }

    override fun onLinkLongClick(link: String?, type: OsnovaTextView.LinkType) {
        model.viewModelScope.launch {
            // Link and type go out as one Pair, and link may be null.
            model.linkClicks.emit(link to type)
        }
    }

    override fun onDisableClick() {
        model.viewModelScope.launch {
            model.navigationEvents.emit(true)
        }
    }

    override fun onLinkClickV2(
        url: String,
        site: String,
        id: Long,
        place: String,
        hash: String,
        uid: String,
    ) {
        // The click is reported and the link is opened in separate coroutines
        model.viewModelScope.launch {
            // The url is reported as the tracker, and id becomes postId.
            model.boosterClickUseCase.execute(
                BoosterClickUseCase.Params(
                    postId = id,
                    site = site,
                    place = place,
                    tracker = url,
                    hash = hash,
                    uid = uid,
                )
            )
        }

        model.viewModelScope.launch {
            model.statusTextFlow.emit(url)
        }
    }

    /**
     * Returns the launched Job so that the caller can wait for the hit report or cancel it.
     */
    override fun onBoosterHit(id: Long, place: String, uid: String): Job {
        return model.viewModelScope.launch {
            // isPanorama is read when this coroutine runs, not when onBoosterHit is called.
            model.boosterHitsUseCase.execute(
                BoosterHitsUseCase.Params(
                    postId = id,
                    place = place,
                    isPanorama = model.configuration.isPanorama(),
                    uuid = uid
                )
            )
        }
    }
}
