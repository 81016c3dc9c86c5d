/*
 * Persists mentioned subsites by converting each with MentionMapper into a database entity, then
 * inserting the whole converted list in one DAO call.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject

import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.MentionDao
import ru.galnelio.osnova.mapper.MentionMapper
import ru.galnelio.osnova.sdk.model.MentionedSubsite

class MentionsRepo @Inject constructor(
    database: AppDatabase,
    private val mentionMapper: MentionMapper,
    private val dao: MentionDao
) : Repo<MentionDao>(database) {
    suspend fun saveMentions(list: List<MentionedSubsite>) {
        // An empty input list produces an empty insert.
        val dbList = list.map { mentionMapper.convert(it) }
        dao.insertAll(dbList)
    }
}
