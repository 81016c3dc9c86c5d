/*
 * Captures a loading flag and, when invoked with an EntryBottomView, passes that flag to the
 * view's setLoading.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.view.widget.EntryBottomView

private class ApplyLoadingAction(private val loading: Boolean) : (EntryBottomView) -> Unit {
    override fun invoke(it: EntryBottomView) = applyLoading(it)
    private fun applyLoading(it: EntryBottomView) = it.setLoading(loading)
}
