package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromContext

private suspend fun HomeChildFragment.collectPlusLink() {
    modelOf(this).plusLinkFlow.collect {
        when {
            // Authorized users get the in-app Plus preferences; everyone else gets the "/plus"
            // page in Chrome Custom Tabs.
            getAuth().isAuthorized() -> openFragment(PreferencesPlusFragment())
            // Safe call drops the link silently when the fragment is detached.
            modelOf(this).configuration.isPlusEnabled() -> context?.openLinkFromContext(modelOf(this).configuration.getBaseUrl() + "/plus", LinkAction.CHROME_CUSTOM_TABS)
            else -> context?.openLinkFromContext(modelOf(this).configuration.getBaseUrl() + "/plus", LinkAction.CHROME_CUSTOM_TABS)
        }
    }
}
