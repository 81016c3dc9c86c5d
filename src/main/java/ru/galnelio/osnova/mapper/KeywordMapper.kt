/*
 * Wraps a keyword string in a DBKeyword with an empty tag name; convertWithTag builds it, then
 * sets the tag.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBKeyword

class KeywordMapper @Inject constructor() : Mapper<String, DBKeyword> {
    override fun convert(data: String) = DBKeyword(
        text = data,
        inAppTagName = ""
    )

    fun convertWithTag(data: String, tag: String): DBKeyword = convert(data).apply {
        inAppTagName = tag
    }
}
