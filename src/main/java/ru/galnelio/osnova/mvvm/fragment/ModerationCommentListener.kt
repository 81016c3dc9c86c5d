/*
 * A callback that asks the model to unpublish the captured entry with the given comment text.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class ModerationCommentListener(
    private val fragment: HomeChildFragment,
    private val entry: EntryPOJO
) : (String) -> Unit {

    override fun invoke(comment: String) {
        fragment.model.entryUnpublish(entry.id, comment)
    }
}
