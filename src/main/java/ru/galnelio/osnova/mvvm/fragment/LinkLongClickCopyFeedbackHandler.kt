/*
 * Shows a toast with the given text resource and the link-copy drawable on the entry fragment.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

internal class LinkLongClickCopyFeedbackHandler(
    private val fragment: EntryNewFragment
): (Int) -> Unit {
    override operator fun invoke(textId: Int) = fragment.showToast(
        textId,
        R.drawable.osnova_theme_ic_link_copy
    )
}
