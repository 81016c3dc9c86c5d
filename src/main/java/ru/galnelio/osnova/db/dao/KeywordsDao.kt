/*
 * Stores keyword rows under a tag and reads them as a flow, a list, or only their texts. Removal
 * works by entity, by text and tag, or for a whole tag.
 */
package ru.galnelio.osnova.db.dao

import kotlinx.coroutines.flow.Flow

import ru.galnelio.osnova.db.entities.DBKeyword

interface KeywordsDao {
  suspend fun insertKeywords(keywords: List<DBKeyword>)

  fun observeKeywordsByTag(tag: String): Flow<List<DBKeyword>>

  // Inserts or replaces the given keyword.
  suspend fun deleteKeyword(keyword: DBKeyword)

  /**
   * Both text and tag are nullable here, unlike every other tag parameter in this interface.
   */
  suspend fun deleteKeywordByTextAndTag(text: String?, tag: String?)

  suspend fun deleteByTag(tag: String)

  suspend fun getKeywordsByTag(tag: String): List<DBKeyword>

  suspend fun getKeywordTexts(tag: String): List<String>
}
