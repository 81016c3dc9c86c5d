/*
 * Puts the comment composer into edit mode for a stored comment. It clears this entry's pending
 * uploads and decodes the comment's JSON attachments. It then publishes the edit state through
 * commentIdEvent and adds each attachment back to the uploader.
 */
package ru.galnelio.osnova.mvvm.model

import com.google.gson.reflect.TypeToken
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.Attach
import ru.galnelio.osnova.view.widget.comments.CommentCreateView
import ru.galnelio.osnova.view.widget.fileitem.FileUploader
import java.util.UUID

internal suspend fun EntryModel.editComment(commentIdId: Int) {
    // Asking to edit the comment already being edited returns early, so its attachments are not
    // added twice.
    if (edit?.commentId == commentIdId) return
    val comment = commentsRepo.getComment(commentIdId) ?: return

    fileUploader.clear(entryUrl)

    val attachments: List<Attach> = gson.fromJson(
        comment.attaches,
        object : TypeToken<List<Attach>>() {}.type
    )

    edit = CommentCreateView.Edit(commentIdId, comment.text, comment.inAppTagName)
    // Entering edit mode drops any reply target.
    reply = null

    commentIdEvent.emit(edit)

    attachments.forEach { attach ->
        val sourceUrl = LeonardoOsnova.getOriginalUrl(attach.data?.uuid)
        // An attachment without a uuid gets a random one, so each uploader entry has its own id.
        val uuid = attach.data?.uuid ?: UUID.randomUUID().toString()

        val data = FileUploader.FileData(
            uuid,
            null,
            null,
            sourceUrl,
            true,
            gson.toJsonTree(attach),
            parentUrl = entryUrl,
            type = FileUploader.typeFromAttach(attach.type)
        )

        fileUploader.addFile(data)
    }
}
