/*
 * Passes a chosen reason id and text, with the entry's subsite and author ids, to the view model's
 * moderateUser as a "ban".
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class BanWithReasonListener(
    private val fragment: AbstractHomeChildEntriesFragment,
    private val pojo: EntryPOJO
) : (Int, String) -> Unit {
    override fun invoke(id: Int, reason: String) {
        AbstractHomeChildEntriesFragment.viewModelOf(fragment).moderateUser(pojo.subsiteId(), pojo.authorId(), id, reason, "ban")
    }
}
