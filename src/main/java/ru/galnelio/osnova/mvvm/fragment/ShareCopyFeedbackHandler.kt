/*
 * Shows a toast with the given text resource and the link-copy drawable; LinkSharer passes it to
 * ShareHelper.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class ShareCopyFeedbackHandler(
    private val fragment: EntryNewFragment
): (Int) -> Unit {
    override operator fun invoke(textId: Int) = fragment.showToast(
        textId,
        R.drawable.osnova_theme_ic_link_copy
    )
}
