/*
 * Collects link pairs from the model, shows link actions for each, and passes the string the user
 * picks back to the model's handleLink.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class LinkObserver(private val fragment: BookmarksFragment) {

    suspend fun observe() =
        BookmarksFragment.modelOf(fragment).links.collect { link ->
            fragment.showLinkActions(link.first, link.second) { onLinkClick(it) }
        }

    private fun onLinkClick(link: String) {
        BookmarksFragment.modelOf(fragment).handleLink(link)
    }
}
