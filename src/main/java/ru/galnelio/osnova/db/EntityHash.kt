/*
 * Joins a tag and an index with a hyphen: ("feed", 2) gives "feed-2".
 */
package ru.galnelio.osnova.db

object EntityHash {
    fun buildIndexedTag(tag: String, index: Int): String = "$tag-$index"
}
