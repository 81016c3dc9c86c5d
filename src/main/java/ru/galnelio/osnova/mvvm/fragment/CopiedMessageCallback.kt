/*
 * A function object that takes a string resource id and shows that message on the fragment with
 * the link-copy icon.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.annotation.StringRes
import ru.elbevik.app.torravo.R

internal class CopiedMessageCallback(private val fragment: BookmarksFragment) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        showCopiedMessage(p1)
    }

    private fun showCopiedMessage(@StringRes resId: Int) {
        fragment.showMessage(resId, R.drawable.osnova_theme_ic_link_copy)
    }

}
