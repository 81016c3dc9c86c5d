/*
 * Flow collector that passes each emitted string, with the fragment's context, to
 * ShareHelper.copyText.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.elbevik.app.torravo.R

internal class MessengerShareLinkCollector(
    private val fragment: MessengerChatFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        shareText(value)
    }

    suspend fun shareText(text: String) {
        // The value copyText hands to this callback becomes a toast with the link-copy icon;
        // requireContext throws if the fragment is detached.
        ShareHelper.copyText(fragment.requireContext(), text) {
            fragment.showToast(it, R.drawable.osnova_theme_ic_link_copy)
        }
    }
}
