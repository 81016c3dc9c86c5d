/*
 * Callback that reports the bound entry's id with the chosen vote through the fragment's view
 * model.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.db.pojo.EntryPOJO

internal class VoteSelectedCallback(private val fragment: ProfileVotesFragment, private val pojo: EntryPOJO) : (Int) -> Unit {
    override fun invoke(vote: Int) {
        fragment.viewModel.reportEntry(pojo.id, vote)
    }
}
