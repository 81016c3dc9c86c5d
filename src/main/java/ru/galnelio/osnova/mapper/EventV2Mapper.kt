/*
 * Maps an EventV2 to the same DBEvent row type that EventMapper fills, converting the company with
 * DBCompanyMapper.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.mapper.embeds.DBCompanyMapper
import ru.galnelio.osnova.sdk.model.EventV2

class EventV2Mapper @Inject constructor(
    private val dbCompanyMapper: DBCompanyMapper
) : Mapper<EventV2, DBEvent> {
    /**
     * favoritesCount is read from the nested counters and becomes null when counters is missing;
     * the company goes to its mapper without a null check.
     */
    override fun convert(data: EventV2) =
        DBEvent(
            id = data.id,
            title = data.title,
            archived = data.archived,
            cityId = data.cityId,
            cityName = data.cityName,
            price = data.price,
            date = data.date,
            favoritesCount = data.counters?.favorites,
            isFavorited = data.isFavorited,
            interested = data.interested,
            company = dbCompanyMapper.convert(data.company)
        )
}
