package ru.galnelio.osnova.mvvm.model.bookmarks

/**
 * Emits the subsite id on hideBlurRequests, as the reply-subsite handler does.
 */
internal suspend fun entryListenerOnSubsiteClick(model: BookmarksModel, subsiteId: Int) {
    model.hideBlurRequests.emit(subsiteId)
}
