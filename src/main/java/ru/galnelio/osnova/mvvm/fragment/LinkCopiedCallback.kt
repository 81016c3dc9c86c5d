/*
 * Function object that shows a message for the given string id on the fragment, with the link-copy
 * icon.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class LinkCopiedCallback(private val fragment: ProfileVotesFragment) : (Int) -> Unit {
    override fun invoke(stringId: Int) {
        fragment.showMessage(stringId, R.drawable.osnova_theme_ic_link_copy)
    }
}
