/*
 * Sends the given text through the fragment's view model as a moderation comment on the captured
 * entry, passing the entry's id and its subsite id.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

private class ModerationCommentAction(
    private val fragment: EntryFragment,
    private val pojo: EntryPOJO,
) : (String) -> Unit {
    override fun invoke(text: String) {
        submitModerationComment(text)
    }

    private fun submitModerationComment(text: String) {
        fragment.viewModelOf().sendModerationComment(pojo.id, text, pojo.subsiteId)
    }
}
