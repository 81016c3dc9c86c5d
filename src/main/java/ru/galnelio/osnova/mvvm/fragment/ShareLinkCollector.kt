/*
 * A flow collector that shares each emitted link through ShareHelper, using the fragment's
 * context.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.util.helper.ShareHelper
import ru.elbevik.app.torravo.R

internal class ShareLinkCollector(private val fragment: BookmarksFragment) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        shareLink(value)
    }

    private fun shareLink(link: String) {
        val context = fragment.requireContext()
        // Any text that ShareHelper passes back is shown as a fragment message with the link-copy
        // icon.
        ShareHelper.share(context, link) { text ->
            fragment.showMessage(text, R.drawable.osnova_theme_ic_link_copy)
        }
    }

}
