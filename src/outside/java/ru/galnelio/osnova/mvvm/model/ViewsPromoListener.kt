package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.galnelio.osnova.ktx.publish
import ru.galnelio.osnova.usecase.booster.BoosterClickUseCase
import ru.galnelio.osnova.usecase.booster.BoosterHitsUseCase
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView

class ViewsPromoListener(
    private val model: HomeChildEntriesModel
) : ViewsPromoListItem.Listener {
    override fun onUrlClick(url: String) {
        model.urlEvents.publish(url)
    }

    override fun onTextLinkClick(url: String?, linkType: OsnovaTextView.LinkType) {
        model.textLinkEvents.publish(url to linkType)
    }

    override fun onPromoDismiss() {
        model.actionEvents.publish(Unit)
    }

    override fun onLinkClickV2(
        url: String,
        site: String,
        blogId: Long,
        place: String,
        hash: String,
        uid: String
    ) {
        // The click report runs in the background; the URL opens without waiting for it.
        model.viewModelScope.launch {
            model.boosterClickUseCase.execute(BoosterClickUseCase.Params(blogId, site, place, url, hash, uid))
        }
        model.urlEvents.publish(url)
    }

    /**
     * Returns the Job so the caller can cancel or await the hit report.
     */
    override fun onBoosterHit(blogId: Long, place: String, uid: String): Job {
        return model.viewModelScope.launch {
            model.boosterHitsUseCase.execute(BoosterHitsUseCase.Params(blogId, place, model.configuration.source(), uid))
        }
    }
}
