/*
 * Turns a (user id, reason) callback into a ban request in the captured entry's subsite.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class BanConfirmedListener(
    private val fragment: HomeChildFragment,
    private val entry: EntryPOJO
) : (Int, String) -> Unit {

    /**
     * The entry is fixed at construction, so one listener serves one entry.
     */
    override fun invoke(userId: Int, reason: String) {
        fragment.model.banInSubsite(
            entry.subsiteId,
            entry.authorId,
            userId,
            reason,
            "ban"
        )
    }
}
