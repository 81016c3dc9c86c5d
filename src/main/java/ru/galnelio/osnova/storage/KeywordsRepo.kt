/*
 * Keyword storage scoped by an in-app tag. Texts are turned into entities through the mapper
 * together with their tag. The stored texts can be read back as entities, as plain strings, as a
 * Flow, or as a lookup map. Deletes work either per keyword text and tag or for a whole tag.
 */
package ru.galnelio.osnova.storage

import androidx.collection.ArrayMap
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.KeywordsDao
import ru.galnelio.osnova.db.entities.DBKeyword
import ru.galnelio.osnova.mapper.KeywordMapper

class KeywordsRepo @Inject constructor(
    database: AppDatabase,
    private val dao: KeywordsDao,
    private val keywordMapper: KeywordMapper
): Repo<KeywordsDao>(database) {

    suspend fun deleteKeyword(keyword: String, tag: String) {
        dao.deleteKeywordByTextAndTag(keyword, tag)
    }

    suspend fun deleteKeywords(tag: String) {
        dao.deleteByTag(tag)
    }

    suspend fun getKeywords(tag: String): List<DBKeyword> {
        return dao.getKeywordsByTag(tag)
    }

    fun observeKeywords(tag: String): Flow<List<DBKeyword>> {
        return dao.observeKeywordsByTag(tag)
    }

    suspend fun insertKeyword(text: String, tag: String) {
        dao.deleteKeyword(keywordMapper.convertWithTag(text, tag))
    }

    suspend fun insertKeywords(texts: List<String>, tag: String) {
        // Each text becomes one tagged entity, and all of them are inserted in one DAO call.
        texts.map { keywordMapper.convertWithTag(it, tag) }.also {
            dao.insertKeywords(it)
        }
    }

    suspend fun getKeywordNames(tag: String): List<String> {
        return dao.getKeywordTexts(tag)
    }

    /**
     * Maps each stored text to true, so repeated texts collapse into one key, and a tag with no
     * keywords yields an empty map.
     */
    suspend fun states(tag: String): Map<String, Boolean> {
        return ArrayMap<String, Boolean>().apply {
            dao.getKeywordTexts(tag).forEach {
                put(it, true)
            }
        }
    }

}
