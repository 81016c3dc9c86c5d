/*
 * Copies the five comment-editor fields of an SDK CommentEditor, unchanged, into the entry-level
 * EntryCommentEditor database embed.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.EntryCommentEditor
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.CommentEditor
import javax.inject.Inject

class EntryCommentEditorMapper @Inject constructor() : Mapper<CommentEditor, EntryCommentEditor> {
    override fun convert(data: CommentEditor) = EntryCommentEditor(
        enabled = data.enabled,
        who = data.who,
        text = data.text,
        until = data.until,
        reason = data.reason
    )
}
