package ru.galnelio.osnova.mvvm.model

import android.util.SparseBooleanArray
import androidx.collection.ArrayMap
import kotlinx.coroutines.Job
import ru.galnelio.osnova.adapter.OsnovaItemsManager
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.usecase.quiz.QuizVoteUseCase
import ru.galnelio.osnova.usecase.subsite.SubsiteSubscribeUseCase
import ru.galnelio.osnova.util.Layout
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.listitem.AuthorAboutListItem
import ru.galnelio.osnova.view.listitem.CommentHiddenListItem
import ru.galnelio.osnova.view.listitem.CommentListItem
import ru.galnelio.osnova.view.listitem.CommentsMoreListItem
import ru.galnelio.osnova.view.listitem.QuizListItem
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.elbevik.app.torravo.R

class EntryModel(
    private val webViewSettings: CustomWebView.Settings,
    private val entryId: Int,
    private val scrollToComments: Boolean,
    private val showCommentInput: Boolean,
    private val highlightComment: Boolean,
    private val anchors: List<String>,
    private val networkManager: NetworkManager,
    private val quizVoteUseCase: QuizVoteUseCase,
    private val subsiteSubscribeUseCase: SubsiteSubscribeUseCase,
    private val layout: Layout
) : BaseViewModel() {

    companion object

    private var commentEdit: CommentCreateView.Edit? = null
    private var job: Job? = null

    private data class PinnedComment(val commentId: Int, val pinnedBottom: Boolean)

    private inner class ItemsManager: OsnovaItemsManager() {

        private var isCommentsLoading = false
        private var isCommentsError = false
        private val collapsedIds = SparseBooleanArray()
        private val idPositions = ArrayMap<Long, Int>()
        private val commentItems = ArrayList<OsnovaListItem>()
        private val extraItems = ArrayList<OsnovaListItem>()
        private val commentPositions = ArrayMap<Int, Int>()
        private var commentsState = CommentsState.NORMAL
        private var isCommentsAvailable = true
        private val quizListener = object : QuizListItem.Listener {
        }
        private val commentsListener = object : CommentListItem.Listener {
        }
        private val authorAboutListener = object : AuthorAboutListItem.Listener {
        }

        /**
         * Items are appended to the shared extraItems across recursive calls, and the whole
         * accumulated list is returned, not only this call's items.
         */
        private fun toListItem(list: List<CommentTree>): List<OsnovaListItem> {
            list.forEachIndexed { index, tree ->
                // Deep threads with many replies start collapsed behind a "more" item
                val shouldCollapse = (tree.comment.level ?: 0) != 0 && tree.descendantCount >= 50
                // A thread is auto-collapsed only if it has no entry yet, so a state stored
                // earlier for that id is left as it is.
                if (collapsedIds.indexOfKey(tree.comment.id) < 0 && shouldCollapse) {
                    collapsedIds.put(tree.comment.id, true)
                }
                // Ids without an entry read as false and are shown expanded.
                val isCollapsed = collapsedIds.get(tree.comment.id)
                val isRemoved = tree.comment.isRemoved == true
                val isIgnored = tree.comment.isIgnored == true
                val isEntryAuthor = getEntry()?.authorId == tree.comment.authorId
                // Only the very first item added to the list gets isFirst.
                val isFirst = extraItems.isEmpty()
                val previousHasDonate = index > 0 && list[index - 1].comment.donate != null

                // A removed comment is kept as a placeholder unless all of its children are
                // deleted too. An ignored comment without replies is dropped entirely.
                val listItem: OsnovaListItem? = if (!isRemoved || !tree.isAllChildrenDeleted) {
                    when {
                        isRemoved -> CommentHiddenListItem(tree, R.string.comment_is_deleted)
                        isIgnored && tree.descendantCount == 0 -> null
                        !isIgnored -> CommentListItem(
                            CommentListItem.Data(
                                tree,
                                isFirst = isFirst,
                                isEntryAuthor = isEntryAuthor,
                                previousHasDonate = previousHasDonate,
                                listener = object : CommentListItem.CommentListener {
                                }
                            )
                        ).apply {
                            setListener(commentsListener)
                            setGson(gson)
                        }
                        else -> CommentHiddenListItem(tree, R.string.comment_is_ignored)
                    }
                } else {
                    null
                }

                if (listItem != null) {
                    extraItems.add(listItem)
                    // A pinned comment already met before is recorded as the bottom copy
                    if (tree.comment.isPinned == true) {
                        // The first occurrence of a pinned id is stored with pinnedBottom false,
                        // and any later occurrence with true.
                        pinnedComments.add(
                            PinnedComment(
                                tree.comment.id,
                                pinnedComments.firstOrNull { it.commentId == tree.comment.id } != null
                            )
                        )
                    }
                    if (tree.comment.isPinned == true && tree.comment.isHighlighted == true) {
                        commentPositions[tree.comment.id] = tree.comment.id
                    }
                }

                // A collapsed thread shows a "more" item in place of its children. The children of
                // a dropped comment are still added.
                if (isCollapsed) {
                    extraItems.add(CommentsMoreListItem(tree).apply {
                        setListener(commentsMoreListener)
                    })
                } else {
                    toListItem(tree.children)
                }
            }
            return extraItems
        }

        /**
         * Expects comments flattened in thread order, each reply directly after its parent with a
         * level one higher. Scanning stops at the first entry whose level is not deeper than the
         * parent's. Only direct replies (level + 1) become nodes here; deeper ones are collected
         * by the recursive call. Example: for levels [0, 1, 2, 1, 0] and parentIndex 0, indices 1
         * and 3 become replies, index 2 becomes a child of index 1, and index 4 ends the scan.
         */
        private fun buildReplyTree(parent: CommentTree, parentIndex: Int, comments: List<CommentPOJO>): List<CommentTree> {
            val replies = ArrayList<CommentTree>()
            val current = comments[parentIndex]
            var index = parentIndex + 1
            val size = comments.size
            while (index < size) {
                val comment = comments[index]
                // A missing level counts as 0, so an entry without a level always ends the scan.
                if ((comment.level ?: 0) <= (current.level ?: 0)) {
                    break
                }
                if (comment.level == current.level?.plus(1)) {
                    val commentTree = CommentTree(comment)
                    commentTree.parent = parent
                    replies.add(commentTree)
                    commentTree.children.addAll(buildReplyTree(commentTree, index, comments))
                }
                index++
            }
            return replies
        }
    }
}
