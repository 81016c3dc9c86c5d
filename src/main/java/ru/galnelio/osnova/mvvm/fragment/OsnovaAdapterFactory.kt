/*
 * Singleton function that builds a new OsnovaListAdapter on each call.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.OsnovaListAdapter

internal object OsnovaAdapterFactory : () -> OsnovaListAdapter {
    override fun invoke() = OsnovaListAdapter()
}
