/*
 * When invoked with an Int, asks the fragment to show a toast with that value alongside the
 * link-copy drawable.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.elbevik.app.torravo.R

private class CopyLinkAction(private val fragment: EntryFragment) : (Int) -> Unit {
    override fun invoke(it: Int) = onCopyLinkSelected(it)
    private fun onCopyLinkSelected(it: Int) = fragment.showToast(it, R.drawable.osnova_theme_ic_link_copy)
}
