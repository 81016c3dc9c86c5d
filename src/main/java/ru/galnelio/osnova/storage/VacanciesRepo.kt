/*
 * Stores, reads and observes vacancy rows grouped under a tag string by delegating each call to
 * VacancyDao. Both save methods convert SDK Vacancy or VacancyV2 objects through their mappers,
 * stamp each entity with the tag and a 1-based position, and insert the whole batch in one
 * insertAll call.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.VacancyDao
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.mapper.VacancyMapper
import ru.galnelio.osnova.mapper.VacancyV2Mapper
import ru.galnelio.osnova.sdk.model.Vacancy
import ru.galnelio.osnova.sdk.model.VacancyV2

/**
 * The database is handed only to the Repo base constructor; every method here goes through
 * vacancyDao.
 */
class VacanciesRepo @Inject constructor(
    database: AppDatabase,
    private val vacancyDao: VacancyDao,
    private val vacancyMapper: VacancyMapper,
    private val vacancyV2Mapper: VacancyV2Mapper
) : Repo<VacancyDao>(database) {
    suspend fun setVacancyFlag(id: Int, isFavorited: Boolean) {
        vacancyDao.updateStatus(id, isFavorited)
    }

    suspend fun deleteVacanciesByTag(tag: String) {
        vacancyDao.deleteByUid(tag)
    }

    suspend fun countVacanciesByTag(tag: String): Int = vacancyDao.countByUid(tag)

    suspend fun getVacanciesPage(tag: String, page: Int): List<DBVacancy> {
        // Page 0 returns every row for the tag through getAllByUid rather than a single page; any
        // other value, including a negative one, goes to getPageByUid.
        return if (page == 0) {
            vacancyDao.getAllByUid(tag)
        } else {
            vacancyDao.getPageByUid(tag, page)
        }
    }

    suspend fun getVacanciesByTag(tag: String): List<DBVacancy> = vacancyDao.getAllByUid(tag)

    fun observeVacanciesByTag(tag: String): Flow<List<DBVacancy>> {
        return vacancyDao.observeByUid(tag)
    }

    suspend fun getVacancyById(id: Int, tag: String): DBVacancy = vacancyDao.getById(id, tag)

    suspend fun saveVacancies(list: List<Vacancy>, tag: String) {
        // New rows are positioned after those already stored for this tag
        val offset = vacancyDao.countById(tag)
        // apply sets the tag and position on each converted entity before it joins the list, so
        // rows are inserted already tagged.
        vacancyDao.insertAll(list.mapIndexed { index, v ->
            vacancyMapper.convert(v).apply {
                inAppTagName = tag
                // Positions start at 1 after the offset: with an offset of 20 and three items, the
                // rows get 21, 22 and 23.
                inAppPosition = index + offset + 1
            }
        })
    }

    suspend fun saveVacanciesV2(list: List<VacancyV2>, tag: String) {
        // New rows are positioned after those already stored for this tag
        val offset = vacancyDao.countById(tag)
        vacancyDao.insertAll(list.mapIndexed { index, v ->
            vacancyV2Mapper.convert(v).apply {
                inAppTagName = tag
                // Same numbering as saveVacancies; only the mapper differs.
                inAppPosition = index + offset + 1
            }
        })
    }
}
