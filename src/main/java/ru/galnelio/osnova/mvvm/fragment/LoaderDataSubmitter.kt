/*
 * Makes an adapter's loader-data submission callable as a suspending function, so callers can pass
 * the wrapper itself around.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.adapter.OsnovaLoaderAdapter
import ru.galnelio.osnova.loader.LoaderData

internal class LoaderDataSubmitter(private val adapter: OsnovaLoaderAdapter) {
    suspend operator fun invoke(data: LoaderData<List<OsnovaListItem>>) = adapter.submitLoaderData(data)
}
