/*
 * Maps VacancyV2 into the same DBVacancy entity that VacancyMapper fills, so both API shapes end
 * up as one entity type. The company mapper is the only difference.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.mapper.embeds.DBCompanyMapper
import ru.galnelio.osnova.sdk.model.VacancyV2

class VacancyV2Mapper @Inject constructor(
    private val dbCompanyMapper: DBCompanyMapper,
): Mapper<VacancyV2, DBVacancy> {
    /**
     * A null id is stored as 0. The company goes through DBCompanyMapper rather than
     * DBCompanyOldMapper, and the remaining fields copy straight across.
     */
    override fun convert(data: VacancyV2) = DBVacancy(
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
        company = dbCompanyMapper.convert(data.company)
    )
}
