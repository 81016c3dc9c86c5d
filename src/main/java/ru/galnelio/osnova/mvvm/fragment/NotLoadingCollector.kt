/*
 * Forwards each LoadStates value to the wrapped collector only when its refresh state is
 * NotLoading, silently dropping all others.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.paging.LoadState
import androidx.paging.LoadStates
import kotlinx.coroutines.flow.FlowCollector

class NotLoadingCollector(private val collector: FlowCollector<LoadStates>) : FlowCollector<LoadStates> {
    override suspend fun emit(value: LoadStates) {
        if (value.refresh is LoadState.NotLoading) collector.emit(value)
    }
}
