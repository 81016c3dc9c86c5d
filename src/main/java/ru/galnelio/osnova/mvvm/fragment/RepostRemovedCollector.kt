/*
 * Shows a fragment message for each repost-removed event. An Int value is passed on as it is, and
 * any other value is formatted into the repost_subsite_removed string.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector

import ru.elbevik.app.torravo.R

internal class RepostRemovedCollector(
    private val fragment: ProfileVotesFragment
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        fragment.showMessage(
            if (value is Int) value else fragment.getString(R.string.repost_subsite_removed, value)
        )
    }
}
