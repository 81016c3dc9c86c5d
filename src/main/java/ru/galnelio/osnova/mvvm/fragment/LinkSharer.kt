/*
 * Collects link strings and passes each to ShareHelper.share with the fragment's context and a new
 * ShareCopyFeedbackHandler, which reports feedback as a toast.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.util.helper.ShareHelper

internal class LinkSharer(
    private val fragment: EntryNewFragment
): FlowCollector<String> {
    override suspend fun emit(value: String) = run {
        ShareHelper.share(
            fragment.requireContext(),
            value,
            ShareCopyFeedbackHandler(fragment)
        )
    }
}
