/*
 * Hands one loader result holding a list of items to the fragment's adapter through
 * submitLoaderData.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.loader.LoaderData

internal suspend fun collectBookmarkData(
    fragment: BookmarksFragment,
    data: LoaderData<List<OsnovaListItem>>,
) {
    BookmarksFragment.adapterOf(fragment).submitLoaderData(data)
}
