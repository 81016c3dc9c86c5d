/*
 * A callback that shows a message by its id, using the copy-link icon.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class CopyLinkListener(
    private val fragment: HomeChildFragment
) : (Int) -> Unit {

    override fun invoke(messageId: Int) {
        fragment.showMessage(messageId, R.drawable.osnova_theme_ic_link_copy)
    }
}
