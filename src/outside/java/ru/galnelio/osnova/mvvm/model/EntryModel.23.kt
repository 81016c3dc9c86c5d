package ru.galnelio.osnova.mvvm.model

import android.graphics.Point
import ru.galnelio.osnova.db.pojo.CommentPOJO
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.util.NetworkManager
import ru.galnelio.osnova.view.widget.CustomWebView
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.menu.OsnovaMenu

class EntryModel(
	private val networkManager: NetworkManager
) : BaseViewModel() {

	companion object

	private var commentEdit: CommentCreateView.Edit? = null

	class CommentTree(val comment: CommentPOJO) {
		var parent: CommentTree? = null
		private val descendantIds = mutableListOf<Int>()
		val children = mutableListOf<CommentTree>()
		private var descendantCount = 0
		private var countComputed = false
		private var idsComputed = false

		/**
		 * True for an empty list, and a null isRemoved counts as not deleted.
		 */
		private val isAllChildrenDeleted: Boolean
			get() = children.all { it.comment.isRemoved == true }

		val allChildrenDeleted: Boolean
			get() = isAllChildrenDeleted

		val visibleDescendantCount: Int
			get() = countVisibleDescendants()

		val parentIds: List<Int>
			get() = collectDescendantIds()

		/**
		 * Cached after the first call, so children added later are not counted. A removed or
		 * ignored child hides its whole subtree, and a null flag also counts as hidden.
		 */
		private fun countVisibleDescendants(): Int {
			if (countComputed)
				return descendantCount
			children.asSequence()
				.filter { it.comment.isRemoved == false && it.comment.isIgnored == false }
				.forEach { descendantCount += 1 + it.countVisibleDescendants() }
			countComputed = true
			return descendantCount
		}

		// Ids of the whole parent chain, nearest parent first
		private fun collectDescendantIds(): List<Int> {
			// Caching also fills every ancestor's list. For C under B under A, C gets [B, A] and B
			// gets [A].
			if (idsComputed)
				return descendantIds
			parent?.apply {
				this@CommentTree.descendantIds += comment.commentId
				this@CommentTree.descendantIds += collectDescendantIds()
			}
			idsComputed = true
			return descendantIds
		}

		/**
		 * The node itself at level id yields true. An ancestor at level id yields false if it is
		 * not its parent's last visible child, otherwise true. Reaching the top yields true.
		 */
		fun isVisibleForId(id: Int): Boolean = parent?.run {
			when {
				this@CommentTree.comment.level == id -> true
				!isLastVisibleChild && comment.level == id ->
					false
				else -> isVisibleForId(id)
			}
		} ?: true

		/**
		 * Returns the parent id of the chain node whose level equals id, or the topmost comment's
		 * id when none matches.
		 */
		fun findRootCommentId(id: Int): Int = parent?.run {
			if (this@CommentTree.comment.level == id)
				comment.commentId
			else
				findRootCommentId(id)
		} ?: comment.commentId

		/**
		 * If no sibling is visible, findLast gives null and this is false.
		 */
		val isLastVisibleChild: Boolean
			get() = parent?.let { parentTree ->
				parentTree.children
					.findLast { it.comment.isRemoved == false && it.comment.isIgnored == false }
					?.comment?.commentId == comment.commentId
			} ?: true
	}

	/* ====== Enums & data classes ====== */

	internal data class PinnedComment(
		val commentId: Int,
		val pinnedBottom: Boolean
	)

	enum class Action(val value: Int) {
		NONE(0),
		SCROLL_TO_COMMENT(1),
		SCROLL_TO_COMMENTS(2),
		SCROLL_TO_NEW_COMMENT(3),
		SCROLL_TO_CREATED_COMMENT(4)
	}

	enum class CommentMedia {
		IMAGE_CHOOSER,
		GIF_CHOOSER
	}

	internal enum class CommentsState {
		NORMAL,
		LOADING,
		ERROR,
		ERROR_NOT_AUTHORIZED,
		ERROR_HAVE_NOT_ACCESS,
		ERROR_TOO_MANY_REQUESTS
	}

	data class Menu(
		val commentId: Int,
		val commentText: String?,
		val point: Point,
		val items: List<OsnovaMenu.Item>
	)

	/* ====== Factory ====== */

	interface Factory {
		fun create(
			mobileSettings: CustomWebView.Settings?,
			isPrebuild: Boolean,
			unifiedId: Int,
			initialHTML: String?,
			articleMode: Boolean,
			sourceWidth: Int,
			commentId: Int?,
			flag: Boolean,
			targetActivity: List<String>?
		): EntryModel
	}
}
