/*
 * Copies the five comment-editor fields of an SDK CommentEditor, unchanged, into the subsite-level
 * SubsiteCommentEditor embed.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.SubsiteCommentEditor
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.CommentEditor
import javax.inject.Inject

class SubsiteCommentEditorMapper @Inject constructor() : Mapper<CommentEditor, SubsiteCommentEditor> {
    override fun convert(data: CommentEditor) = SubsiteCommentEditor(
        enabled = data.enabled,
        who = data.who,
        text = data.text,
        until = data.until,
        reason = data.reason
    )
}
