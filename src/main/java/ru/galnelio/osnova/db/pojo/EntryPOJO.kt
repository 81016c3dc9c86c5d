/*
 * Carries one entry's fields with its embedded counters, controls and related subsites, and every
 * property has a default, so an instance can be built from any subset of arguments. getImages
 * gathers image strings from the attached subsites and then from the blocks, and hasManyBlocks
 * checks the size of the block list. Because the var properties sit in the primary constructor,
 * changing them in place also changes equals and hashCode results.
 */
package ru.galnelio.osnova.db.pojo

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBBlock
import ru.galnelio.osnova.db.entities.DBSubsite

data class EntryPOJO(
        val id: Int = 0,
        val authorId: Int = 0,
        val subsiteId: Int = 0,
        val title: String? = null,
        val date: Long? = null,
        val dateFavorite: Long? = null,
        var hitsCount: Int = 0,
        var isCommentsEnabled: Boolean = false,
        val isLikesEnabled: Boolean = false,
        var isFavorited: Boolean = false,
        val isRepost: Boolean = false,
        val isPinned: Boolean = false,
        val canEdit: Boolean = false,
        val repostAuthorId: Int = 0,
        var isRepostedByMe: Boolean = false,
        var subscribedToThreads: Boolean = false,
        val isShowThanks: Boolean = false,
        val isStillUpdating: Boolean = false,
        val isFilledEditors: Boolean = false,
        val isEditorial: Boolean = false,
        val isPromoted: Boolean = false,
        val audioUrl: String? = null,
        val coAuthorId: Int = 0,
        val isFlash: Boolean = false,
        val isBlur: Boolean = false,
        val type: Int? = null,
        val inAppIsOffline: Boolean = false,
        val inAppIsNative: Boolean = false,
        val inAppPosition: Int = 0,
        val inAppTagName: String = "",
        val inAppIsQuizNative: Boolean = false,
        val entityHash: String = "",
        val authorEntityHash: String = "",
        val subsiteEntityHash: String = "",
        val coAuthorEntityHash: String = "",
        val repostAuthorEntityHash: String = "",
        val html: Embeds.Html? = null,
        val counters: Embeds.EntryCounters? = null,
        var commentsSeenCount: Embeds.CommentsSeenCount? = null,
        val likes: Embeds.EntryLikes? = null,
        val etcControls: Embeds.EntryEtcControls? = null,
        val commentEditor: Embeds.EntryCommentEditor? = null,
        val author: DBSubsite? = null,
        val subsite: DBSubsite? = null,
        val coAuthor: DBSubsite? = null,
        val repostAuthor: DBSubsite? = null,
        var blocks: List<DBBlock> = emptyList()
) {
    // Has no members here, but companion extension functions can still be declared on EntryPOJO.
    companion object

    // Builds a new list on each call in this order: author, repost author, subsite, co-author,
    // then each block in list order. Null subsites are skipped and duplicates are kept, so an
    // author with one image plus two blocks of two entries each gives five strings.
    fun getImages(): List<String> =
            mutableListOf<String>().apply {
                author?.let {
                    addAll(it.images())
                }
                repostAuthor?.let {
                    addAll(it.images())
                }
                subsite?.let {
                    addAll(it.images())
                }
                coAuthor?.let {
                    addAll(it.images())
                }
                for (block in blocks) {
                    addAll(block.collectThumbUuids())
                }
            }

    // True only when there are five or more blocks, so a list of four gives false.
    fun hasManyBlocks() = blocks.size > 4
}
