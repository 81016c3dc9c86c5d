package ru.galnelio.osnova.mvvm.model

// A null text removes the draft; otherwise it is stored unless a comment is being edited.
private suspend fun EntryModel.updateCommentDraft(text: String?) {
    // An empty string is not null, so it takes the storing branch.
    when (text) {
        null -> commentsUseCase.deleteDraft(entryId)
        else -> if (commentEdit == null) commentsUseCase.sendComment(entryId, text, replyTarget?.id)
    }
}
