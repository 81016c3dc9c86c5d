/*
 * Handles the onboarding banner's callbacks: dismissing it sends true into the model's flag
 * events, while its action launches the model's onboarding save and then reposts the adapter items
 * with true.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.updateValue
import ru.galnelio.osnova.view.listitem.BannerOnboardingListItem

class BannerOnboardingListener(private val model: HomeChildEntriesModel) : BannerOnboardingListItem.Listener {

    override fun onDismissed() {
        updateValue(model.flagEvents, true)
    }

    override fun onAction() {
        model.launchBannerOnboardingSave()
        model.itemsManager.postAdapterItems(true)
    }
}
