/*
 * Logs the feed type, batch id and size, then replaces the adapter's contents with a fixed page
 * built from the loaded list.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.paging.PagingData
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.loader.LoaderData
import timber.log.Timber

internal suspend inline fun HomeChildFragment.submitItems(loaderData: LoaderData<List<OsnovaListItem>>) {
    Timber.tag("HomeChildFragment")
        .d("4 ${model.timelineSettings.feedType} submitItems hash: ${loaderData.randomId}, size: ${loaderData.data.size}")
    adapter.submitData(PagingData.from(loaderData.data))
}
