/*
 * Hands each text from a flow to ShareHelper's share-with-copy action, with a callback that can
 * show an in-app toast.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.elbevik.app.torravo.R

class ShareTextCollector(private val fragment: HomeChildFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) = shareText(text = value)

    private suspend fun shareText(text: String) {
        // The callback's argument goes straight to showInAppToast with the link-copy icon. It runs
        // only if ShareHelper invokes it.
        ShareHelper.shareWithCopyAction(fragment.requireContext(), text) {
            fragment.showInAppToast(it, R.drawable.osnova_theme_ic_link_copy)
        }
    }
}
