/*
 * Turns taps on comment list items into view-model actions. Most handlers post a one-shot event on
 * one of the model's streams, log an analytics tag, or launch a coroutine in the model's scope.
 * The items manager's expandedStates map is shared with the model, so expansion changes made here
 * show up when the model rebuilds the comment list. Vote handling reads the stored comment on the
 * IO dispatcher, then posts the event back on the main dispatcher.
 */
package ru.galnelio.osnova.mvvm.model

import android.graphics.Point
import androidx.core.util.set
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.ktx.postEvent
import ru.galnelio.osnova.view.listitem.CommentListItem
import ru.galnelio.osnova.view.widget.OsnovaTextView

class CommentsListener(
    private val model: EntryModel,
    private val manager: EntryModel.ItemsManager
) : CommentListItem.Listener {
    override fun onAvatarClick(resId: Int) {
        model.resIdEvent.postEvent(resId)
    }

    override fun onMarkdownClick(link: String?, type: OsnovaTextView.LinkType) {
        // A null link posts nothing, because the handler returns early.
        model.linkEvent.postEvent((link ?: return) to type)
    }

    override fun onLinkClick(link: String) {
        model.errorEvents.postEvent(link)
    }

    override fun onWebLinkClick(link: String) {
        model.messageEvent.postEvent(link)
    }

    /**
     * Returns the launched Job. The analytics tag depends on the previous vote value: for example,
     * a previous value of -1 logs a dislike tap, and 0 or 1 logs a like tap.
     */
    override fun onCommentVote(comment: CommentPOJO, previous: Int) = model.viewModelScope.launch(Dispatchers.Main) {
        // Prefer the stored copy of the comment, fall back to the one from the list
        val current = withContext(Dispatchers.IO) {
            model.commentsRepo.getCommentForTag(comment.commentId, comment.inAppTagName)
        } ?: comment
        model.commentEvents.postEvent(current to previous)
        model.analyticsManager.logEvent(
            when {
                previous < 0 -> "comments_dislike_tap"
                else -> "comments_like_tap"
            }
        )
    }

    /**
     * showCommentMenu runs on the IO dispatcher, not the main thread.
     */
    override fun onCommentClick(id: Int, point: Point, openProfile: Boolean) =
        model.viewModelScope.launch(Dispatchers.IO) {
            model.showCommentMenu(id, manager, openProfile, point)
        }

    override fun onReplyIconClick(id: Int) {
        model.scrollToComment(id, true)
        model.analyticsManager.logEvent("comments_gotooriginal_tap")
    }

    override fun onDonateClick() {
        model.eventLiveData.postEvent(Unit)
    }

    override fun onLevelClick(commentId: Int) {
        // The thread is marked expanded before the rebuild so the refreshed list includes it, and
        // scroll=false keeps the current position.
        manager.expandedStates[commentId] = true
        model.refreshCommentsList(scroll = false)
        model.analyticsManager.logEvent("comments_threadline_tap")
    }

    override fun onReplyButtonClick(id: Int) {
        model.loadReply(id)
    }

    override fun onScrollToComment(commentTree: EntryModel.CommentTree) {
        // Nothing happens if the manager holds no pinned comment for this id.
        val current = manager.getPinnedComment(commentTree.comment.commentId) ?: return
        model.commentIndex = current.commentId
        // Collapse the thread if any descendant is expanded, otherwise scroll to the pending comment
        when {
            commentTree.parentIds.map(manager.expandedStates::get).any { it } -> {
                for (descendantId in commentTree.parentIds) {
                    model.itemsManager.setExpandedState(descendantId, false)
                }
                // The refresh runs 15 ms later, after every collapse call above has already run.
                model.viewModelScope.launch {
                    delay(15)
                    model.refreshCommentsList(scroll = false)
                }
            }
            else -> model.scrollToPendingComment()
        }
    }

    /**
     * Left empty, so a comment becoming visible triggers nothing.
     */
    override fun onCommentVisible(commentId: Int) {
    }
}
