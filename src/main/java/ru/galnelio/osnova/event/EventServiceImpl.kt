/*
 * Fetches event filters from the events/filters endpoint through Retrofit and maps them into
 * EventFilterModel. A null result throws a generic Exception instead of producing an empty model.
 */
package ru.galnelio.osnova.event

import javax.inject.Inject
import retrofit2.http.GET
import ru.galnelio.osnova.mapper.EventFilterMapper
import ru.galnelio.osnova.models.EventFilterModel
import ru.galnelio.osnova.sdk.model.EventFilters
import ru.galnelio.osnova.sdk.model.OsnovaResult

internal class EventServiceImpl @Inject constructor(
    private val api: EventApi,
    private val eventFilterMapper: EventFilterMapper
) : EventService {

    override suspend fun getFilters(): EventFilterModel {
        return eventFilterMapper.convert(
            api.eventFilters().result ?: throw Exception("При запросе произошла ошибка")
        )
    }

    interface EventApi {
        /**
         * Suspend Retrofit call; transport errors surface as exceptions to the caller.
         */
        @GET("events/filters")
        suspend fun eventFilters(): OsnovaResult<EventFilters>
    }

}
