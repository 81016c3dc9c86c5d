/*
 * Adds the comment to the comments repository with the draft text, empty when there is no draft.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.CommentOld

internal class NewCommentSave(
	private val model: EntryModel,
	private val comment: CommentOld
) {
	suspend operator fun invoke() {
		model.commentsRepo.addNewComment(comment, model.draftText.orEmpty())
	}
}
