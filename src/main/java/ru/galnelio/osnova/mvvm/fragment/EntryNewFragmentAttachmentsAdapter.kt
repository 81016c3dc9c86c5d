/*
 * Creates a fresh OsnovaListAdapter on every call; the companion holds one shared instance of this
 * factory.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.OsnovaListAdapter

internal class EntryNewFragmentAttachmentsAdapter internal constructor(): () -> OsnovaListAdapter {
    override fun invoke() = OsnovaListAdapter()

    companion object {
        val instance = EntryNewFragmentAttachmentsAdapter()
    }
}
