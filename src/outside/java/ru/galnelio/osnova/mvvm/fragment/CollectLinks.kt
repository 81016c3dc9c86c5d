/*
 * Opens every link the model emits through the fragment's context, using the normal link action.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.ktx.LinkAction
import ru.galnelio.osnova.ktx.openLinkFromContext

private suspend fun HomeChildFragment.collectLinks() {
    modelOf(this).linkFlow.collect {
        requireContext().openLinkFromContext(it, LinkAction.NORMAL)
    }
}
