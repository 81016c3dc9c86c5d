/*
 * A plain JUnit test that converts one fully filled API vacancy through VacancyMapper and checks
 * each stored field. The company mapper is passed to the constructor directly, so no injector is
 * needed. Every input number and text is distinct, so a field copied into the wrong column shows
 * up as a mismatch.
 */
package ru.galnelio.osnova.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galnelio.osnova.mapper.embeds.DBCompanyOldMapper
import ru.galnelio.osnova.sdk.model.Company
import ru.galnelio.osnova.sdk.model.Vacancy

/** The vacancies job stores API vacancies through VacancyMapper: area goes to areaId, company to the embedded company. */
class VacancyMapperTest {

    @Test
    fun vacancyFieldsLandInTheDbEntity() {
        val vacancy = Vacancy(
            id = 42, title = "Android", salaryFrom = 100L, salaryTo = 200L, area = 7L, areaText = "Mobile",
            schedule = 3L, cityId = 1L, cityName = "Moscow", favoritesCount = 5, isFavorited = true,
            company = Company(id = 9L, name = "Acme", logo = "https://logo", url = "https://acme", isVerified = true)
        )

        val db = VacancyMapper(DBCompanyOldMapper()).convert(vacancy)

        assertEquals(42, db.vacancyId)
        assertEquals("Android", db.title)
        assertEquals(100L, db.salaryFrom)
        assertEquals(200L, db.salaryTo)
        // The API's area and schedule values land in areaId and scheduleId under new names, so
        // these two checks cover the renames.
        assertEquals(7L, db.areaId)
        assertEquals("Mobile", db.areaText)
        assertEquals(3L, db.scheduleId)
        assertEquals("Moscow", db.cityName)
        assertEquals(5, db.favoritesCount)
        assertTrue(db.isFavorited)
        // company is nullable on the entity, so its fields are read through safe calls; a null
        // company would fail each of these checks against its expected value.
        assertEquals(9L, db.company?.id)
        assertEquals("Acme", db.company?.name)
        assertEquals("https://logo", db.company?.logo)
        assertEquals(true, db.company?.isVerified)
    }
}
