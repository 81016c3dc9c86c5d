/*
 * Builds app-scheme deep-link strings for entries, comments, messenger, hashtag search and
 * subsites.
 */
package ru.galnelio.osnova.util.deeplinks

object OsnovaDeepLinks {
    fun entryLink(id: Any): String = "osnova://entry/$id"
    fun commentLink(id: Any, commentId: Any): String = "osnova://entry/$id/comment/$commentId"
    fun messengerLink(id: Any): String = "osnova://messenger/$id"
    fun hashtagLink(hashtag: String): String = "osnova://search-hashtag/$hashtag"
    fun subsiteLink(id: Any): String = "osnova://subsite/$id"
    fun subsiteUnspecifiedLink(id: Any): String = "osnova://subsite-unspecified/$id"
}
