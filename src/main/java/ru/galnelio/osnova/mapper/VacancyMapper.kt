/*
 * Maps the older Vacancy network model into the DBVacancy entity field by field, with the company
 * converted by DBCompanyOldMapper.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.mapper.embeds.DBCompanyOldMapper
import ru.galnelio.osnova.sdk.model.Vacancy

class VacancyMapper @Inject constructor(
    private val dbCompanyOldMapper: DBCompanyOldMapper
): Mapper<Vacancy, DBVacancy> {
    /**
     * A missing id becomes vacancyId 0. Area and schedule land in areaId and scheduleId beside
     * their text forms, and every other field is copied as is.
     */
    override fun convert(data: Vacancy) = DBVacancy(
        vacancyId = data.id ?: 0,
        title = data.title,
        salaryTo = data.salaryTo,
        salaryFrom = data.salaryFrom,
        salaryText = data.salaryText,
        areaId = data.area,
        areaText = data.areaText,
        scheduleId = data.schedule,
        scheduleText = data.scheduleText,
        entryId = data.entryId,
        cityId = data.cityId,
        cityName = data.cityName,
        favoritesCount = data.favoritesCount,
        isFavorited = data.isFavorited,
        url = data.url,
        city = data.city,
        salary = data.salary,
        company = dbCompanyOldMapper.convert(data.company)
    )
}
