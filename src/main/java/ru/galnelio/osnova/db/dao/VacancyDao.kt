/*
 * Caches vacancies per uid string. They can be paged, listed, observed, counted, fetched one by id
 * and uid, have a status flag set, be inserted, or be deleted all at once for a uid.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBVacancy

interface VacancyDao {
    suspend fun getPageByUid(uid: String, page: Int): List<DBVacancy>

    suspend fun getAllByUid(uid: String): List<DBVacancy>

    fun observeByUid(uid: String): Flow<List<DBVacancy>>

    suspend fun countByUid(uid: String): Int

    suspend fun getById(id: Int, uid: String): DBVacancy

    suspend fun updateStatus(id: Int, state: Boolean)

    /**
     * Takes the id as a String and is a blocking, non-suspend call, unlike getById with its Int
     * id.
     */
    fun countById(id: String): Int

    suspend fun insertAll(vacancies: List<DBVacancy>)

    suspend fun deleteByUid(uid: String)
}
