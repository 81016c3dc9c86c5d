/*
 * Reacts to each emitted index by showing the report dialog, which carries the index into the view
 * model.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

class IndexCollector(private val fragment: HomeChildFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = onIndexChanged(index = value)

    private suspend fun onIndexChanged(index: Int) {
        // setTabIndex runs only when showReportDialog invokes this block, receiving the index plus
        // the block's argument.
        fragment.showReportDialog {
            val model = fragment.viewModel
            model.setTabIndex(index, it)
        }
    }
}
