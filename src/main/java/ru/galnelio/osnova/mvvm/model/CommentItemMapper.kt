package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.CommentProfilePojo
import ru.galnelio.osnova.view.listitem.CommentProfileListItem

/**
 * Every comment row gets the model's gson and its shared comment, markdown and media listeners.
 * The collector hands over PagingData<Any>, so the row is cast here.
 */
internal class CommentItemMapper(
    private val model: ProfileFavoritesModel
) {
    suspend operator fun invoke(item: Any): OsnovaListItem {
        val comment = item as CommentProfilePojo
        return CommentProfileListItem(comment).also {
            it.gson = model.gson
            it.listener = model.commentListener
            it.markdownDelegateClickListener = model.markdownClickListener
            it.mediaLongClickListener = model.mediaClickListener
        }
    }
}
