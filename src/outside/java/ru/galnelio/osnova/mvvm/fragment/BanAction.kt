/*
 * Forwards a chosen ban duration and reason to the fragment's view model, adding the captured
 * entry's subsite id, its author id and the fixed type "ban".
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

private class BanAction(
    private val fragment: EntryFragment,
    private val pojo: EntryPOJO,
) : (Int, String) -> Unit {
    override fun invoke(duration: Int, reason: String) {
        submitBan(duration, reason)
    }

    private fun submitBan(duration: Int, reason: String) {
        fragment.viewModelOf().sendBan(pojo.subsiteId, pojo.authorId, duration, reason, "ban")
    }
}
