/*
 * Function object that takes a text resource id and shows it on the fragment as a toast with the
 * link-copy icon; invoke only delegates to showLinkCopiedToast.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class LinkCopiedToastCallback(
    private val fragment: MessengerChatFragment
) : (Int) -> Unit {
    fun showLinkCopiedToast(text: Int) {
        fragment.showToast(text, R.drawable.osnova_theme_ic_link_copy)
    }

    override fun invoke(text: Int) {
        showLinkCopiedToast(text)
    }
}
