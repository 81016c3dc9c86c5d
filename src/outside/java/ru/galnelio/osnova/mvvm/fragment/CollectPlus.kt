/*
 * Routes each openPlus event: Plus users get PreferencesPlusFragment, and other users get
 * PlusFragment unless the config sends Plus to the browser.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLink

suspend fun AbstractHomeChildFragment<*>.collectPlus() = model.openPlus.collect {
    if (profileData.isPlus()) {
        openFragment(PreferencesPlusFragment())
    } else if (model.config.isPlusInBrowser().not()) {
        openFragment(PlusFragment.newInstance())
    } else {
        // A null context skips opening the link.
        context?.openLink(model.config.siteUrl() + "/plus", LinkAction.CHROME_CUSTOM_TABS)
    }
}
