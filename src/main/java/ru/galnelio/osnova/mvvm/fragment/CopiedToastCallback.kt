/*
 * Function object that takes a text resource id and shows it on the fragment as a toast with the
 * copy icon; invoke only delegates to showCopiedToast.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class CopiedToastCallback(
    private val fragment: MessengerChatFragment
) : (Int) -> Unit {
    fun showCopiedToast(text: Int) {
        fragment.showToast(text, R.drawable.osnova_theme_ic_copy2)
    }

    override fun invoke(text: Int) {
        showCopiedToast(text)
    }
}
