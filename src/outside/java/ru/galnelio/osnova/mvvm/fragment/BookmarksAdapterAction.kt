/*
 * Callback that asks the fragment's model to reload when invoked.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class BookmarksAdapterAction(
    private val fragment: BookmarksFragment,
) : () -> Unit {
    override fun invoke() {
        BookmarksFragment.modelOf(fragment).reload()
    }
}
