/*
 * Invoked as a callback, asks the fragment's model to refresh.
 */
package ru.galnelio.osnova.mvvm.fragment

internal class RefreshAction(private val fragment: HomeChildFragment) : () -> Unit {
    override fun invoke() {
        HomeChildFragment.modelOf(fragment).refresh()
    }
}
