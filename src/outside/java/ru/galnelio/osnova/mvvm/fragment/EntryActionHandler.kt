/*
 * On each invocation, passes the Int action code to the fragment's view model together with the
 * captured entry's id.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

private class EntryActionHandler(
    private val fragment: EntryFragment,
    private val pojo: EntryPOJO,
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        applyEntryAction(action)
    }

    private fun applyEntryAction(action: Int) {
        fragment.viewModelOf().performEntryAction(pojo.id, action)
    }
}
