package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal class EntriesCountCollector(
    private val collector: FlowCollector<Int>,
    private val model: HomeChildModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // With the API checker any positive count is passed on as the maximum value
        val entriesCount =
            if (value > 0 && model.auth.isAuthorized() && model.timelineConfiguration.getCheckerType() == NewEntriesCheckerType.API)
                Int.MAX_VALUE
            else
                value
        // Zero or negative counts, unauthorized users and other checker types pass the value
        // through unchanged.
        collector.emit(entriesCount)
    }
}
