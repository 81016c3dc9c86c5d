/*
 * Builds a profile comment list item from a stored comment and attaches the model's shared
 * listeners to it.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.CommentProfilePojo
import ru.galnelio.osnova.view.listitem.CommentProfileListItem

/**
 * The model's gson goes into the item, and also returns that same item once every listener is set.
 */
private suspend fun commentItem(pojo: CommentProfilePojo, model: ProfileFavoritesModel): OsnovaListItem = CommentProfileListItem(pojo, model.gson).also {
    it.setCommentListener(model.commentListener)
    it.setMarkdownClickListener(model.markdownClickListener)
    it.setMediaClickListener(model.mediaClickListener)
}
