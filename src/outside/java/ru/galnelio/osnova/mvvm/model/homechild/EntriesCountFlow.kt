/*
 * Wraps a count flow so that, for authorized users with the API checker, any positive count
 * reaches collectors as Int.MAX_VALUE.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.mvvm.model.HomeChildModel

/**
 * Every collect re-collects source, rewriting each count through EntriesCountCollector.
 */
internal class EntriesCountFlow(
    private val source: Flow<Int>,
    private val model: HomeChildModel,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Auth and checker type are read from model per emitted value, not once per collect.
        source.collect(EntriesCountCollector(collector, model))
    }

}
