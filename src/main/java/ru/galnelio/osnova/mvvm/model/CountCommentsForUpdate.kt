/*
 * Counts comments for the draft text, or empty text; a null count yields 0.
 */
package ru.galnelio.osnova.mvvm.model

private suspend fun EntryModel.countCommentsForUpdate(): Int {
    return commentsRepo.countComments(draftText.orEmpty(), false, false) ?: 0
}
