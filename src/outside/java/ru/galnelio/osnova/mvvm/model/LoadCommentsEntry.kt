/*
 * Fetches the entry's comments with the current sorting value, returning an empty list when the
 * result or its items are null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.model.Comment

class LoadCommentsEntry(private val entryModel: EntryModel) {
    suspend fun run(): List<Comment> {
        val response = entryModel.api.methods
            .comments(entryModel.entryId, entryModel.commentsSorting.value)

        return response.result?.items ?: listOf()
    }
}
