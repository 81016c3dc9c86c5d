package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromContext

private suspend fun HomeChildFragment.collectPlusLink() {
    modelOf(this).plusLinkFlow.collect {
        when {
            // Authorized users get the in-app Plus preferences; others get the in-app Plus screen
            // while Plus is enabled, else the "/plus" page in Chrome Custom Tabs.
            getAuth().isAuthorized() -> openFragment(PreferencesPlusFragment())
            modelOf(this).configuration.isPlusEnabled() -> openFragment(PlusFragment.newInstance())
            // Safe call drops the link silently when the fragment is detached.
            else -> context?.openLinkFromContext(modelOf(this).configuration.getBaseUrl() + "/plus", LinkAction.CHROME_CUSTOM_TABS)
        }
    }
}
