/*
 * Copies the result and subscribe flags of an API subscribe-thread response into the model.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.models.SubscribeThreadModel
import ru.galnelio.osnova.sdk.model.SubscribeThread

class SubscribeThreadMapper @Inject constructor() : Mapper<SubscribeThread, SubscribeThreadModel> {
    override fun convert(data: SubscribeThread): SubscribeThreadModel {
        return SubscribeThreadModel(data.result, data.subscribe)
    }
}
