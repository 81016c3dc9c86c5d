/*
 * Wraps the counter value of an API Counter in a CounterModel, with no other change.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.models.CounterModel
import ru.galnelio.osnova.sdk.model.Counter

class CounterMapper @Inject constructor() : Mapper<Counter, CounterModel> {
    override fun convert(data: Counter) = CounterModel(
        data.counter
    )
}
