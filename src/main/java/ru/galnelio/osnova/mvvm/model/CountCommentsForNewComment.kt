/*
 * Counts comments tagged with the draft text (empty if null); a null count becomes 0.
 */
package ru.galnelio.osnova.mvvm.model

private suspend fun EntryModel.countCommentsForNewComment(): Int {
    return commentsRepo.countComments(draftText.orEmpty(), false, false) ?: 0
}
