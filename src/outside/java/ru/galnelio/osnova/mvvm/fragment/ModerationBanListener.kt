/*
 * Submits a ban for the bound entry's content, taking the reason code and comment text at call
 * time.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class ModerationBanListener(
    private val fragment: AbstractHomeChildFragment,
    private val entry: EntryPOJO
) : (Int, String) -> Unit {

    override fun invoke(banReason: Int, commentText: String) {
        // The action is fixed to "ban"; only reason and comment vary per call.
        AbstractHomeChildFragment.modelOf(fragment).submitModeration(
            contentId = entry.contentId,
            type = entry.contentType,
            reason = banReason,
            action = "ban",
            comment = commentText
        )
    }

}
