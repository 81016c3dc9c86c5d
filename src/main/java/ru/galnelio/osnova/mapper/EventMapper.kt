/*
 * Maps a legacy Event to a DBEvent row, copying fields directly and converting the embedded
 * company through DBCompanyOldMapper.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.mapper.embeds.DBCompanyOldMapper
import ru.galnelio.osnova.sdk.model.Event

class EventMapper @Inject constructor(
    private val companyMapper: DBCompanyOldMapper
) : Mapper<Event, DBEvent> {
    /**
     * The company is handed to its mapper without a null check, and favoritesCount comes straight
     * from the event.
     */
    override fun convert(data: Event) = DBEvent(
        id = data.id,
        title = data.title,
        archived = data.archived,
        entryId = data.entryId,
        cityId = data.cityId,
        cityName = data.cityName,
        price = data.price,
        date = data.date,
        favoritesCount = data.favoritesCount,
        isFavorited = data.isFavorited,
        interested = data.interested,
        company = companyMapper.convert(data.company)
    )
}
