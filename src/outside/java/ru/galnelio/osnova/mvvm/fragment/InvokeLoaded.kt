/*
 * Hands a loaded list of feed items to the adapter. Before that, it logs the feed key, the data
 * hash and the item count under the HomeChildFragment tag.
 */
package ru.galnelio.osnova.mvvm.fragment

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.loader.LoaderData
import timber.log.Timber

internal suspend fun AbstractHomeChildFragment.invokeLoaded(data: LoaderData<List<OsnovaListItem>>) {
    Timber.tag("HomeChildFragment")
        .d(
            "4 ${
                modelOf().feedParams().key()
            } submitItems hash: ${data.hash()}, size: ${data.value().size}"
        )
    adapterOf().submitData(data)
}
