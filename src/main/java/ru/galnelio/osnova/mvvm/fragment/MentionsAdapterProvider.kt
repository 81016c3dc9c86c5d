/*
 * Creates a new OsnovaListAdapter each time it is invoked.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.OsnovaListAdapter

internal object MentionsAdapterProvider : () -> OsnovaListAdapter {
    override fun invoke() = OsnovaListAdapter()
}
