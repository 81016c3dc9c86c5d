/*
 * Prepares a loaded comment list for an entry, saves it in the comments repository under the
 * draft-text tag, and hands the saved list to the items manager. For a non-empty list, one pass
 * sets pinned flags, the scroll target, new comment ids, branch flags and positions. A second pass
 * then clears unmatched pinned tops before the repository is rewritten. The count update and
 * publishing always run, even with a null or empty list.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.Comment

class CommentsLoader(
    private val comments: ArrayList<Comment>?,
    private val entryModel: EntryModel,
) {
    suspend fun run() {
        if (!comments.isNullOrEmpty()) {
            val prevPinnedComments: HashMap<Int, Int> = hashMapOf()
            val lastPinnedComments: HashMap<Int, Int> = hashMapOf()

            entryModel.newCommentIds.clear()

            // Example: a pinned id 7 at indices 0 and 5 gets isPinnedTop at index 0 and
            // isPinnedBottom at index 5.
            comments.forEachIndexed { index, comment ->
                comment.isPinned
                    .let { pinned ->
                        if (pinned) {
                            // A repeated pinned id sets isPinnedBottom on the later comment with
                            // that id and records it in lastPinnedComments.
                            if (prevPinnedComments.containsKey(comment.id)) {
                                if (prevPinnedComments[comment.id] == index) {
                                    comment.isPinnedTop = true

                                    prevPinnedComments[comment.id] = index
                                } else {
                                    comment
                                        .let {
                                            it.isPinnedBottom = true

                                            lastPinnedComments[it.id] = index
                                        }
                                }
                            } else {
                                comment.isPinnedTop = true

                                prevPinnedComments[comment.id] = index
                            }
                        }
                    }

                (entryModel.entry?.commentsSeenCount?.date ?: Long.MAX_VALUE)
                    .takeIf { pos -> entryModel.action == EntryModel.Action.SCROLL_TO_NEW_COMMENT && entryModel.scrollCommentId == 0 }
                    ?.let { date ->
                        comments
                            .firstOrNull { !it.isDeleted && it.date >= date }
                            ?.let { entryModel.scrollCommentId = it.id }
                    }

                // The comment's date is replaced by the seen date here, so a missing or zero seen
                // date adds no ids.
                comment.date
                    .let {
                        entryModel.entry?.commentsSeenCount?.date ?: 0L
                    }
                    .takeIf { it != 0L }
                    ?.let {
                        if (comment.date >= it && !comment.isDeleted) {
                            entryModel.newCommentIds.add(comment.id)
                        }
                    }

                // A nonzero replyTo flags the parent with that id in this same list, if present,
                // as having a branch.
                if (comment.replyTo != 0) {
                    comments.find { it.id == comment.replyTo }?.hasBranch = true
                }

                comment.position = index
            }

            // A pinned id met only once loses isPinnedTop, so the top flag remains only where a
            // matching bottom exists.
            prevPinnedComments.keys
                .forEach {
                    if (!lastPinnedComments.containsKey(it)) {
                        comments.firstOrNull { comment -> comment.id == it }?.isPinnedTop = false
                    }
                }

            // Old rows for the tag are cleared and the new list is added within one
            // runInTransaction block.
            entryModel.commentsRepo.apply {
                runInTransaction {
                    clearAll(entryModel.draftText.orEmpty())
                    addComments(comments, entryModel.draftText.orEmpty(), entryModel.entryId)
                }
            }
        }

        entryModel.entry?.counters?.comments =
            entryModel.commentsRepo.countComments(entryModel.draftText.orEmpty(), false, false) ?: 0

        entryModel.entriesRepo
            .updateCommentsCount(
                id = entryModel.entryId,
                count = entryModel.entry?.counters?.comments ?: 0
            )

        // This reads back from the repository by tag and shadows the constructor list.
        val comments = entryModel.commentsRepo.getCommentsByTag(entryModel.draftText.orEmpty())

        entryModel.run {
            itemsManager.setLoadingMore(false)

            itemsManager.commentsState = EntryModel.CommentsState.NORMAL
        }

        entryModel.itemsManager.setComments(comments)
    }
}
