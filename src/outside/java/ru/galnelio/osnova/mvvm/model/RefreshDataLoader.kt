/*
 * Refreshes one loader's timeline page. It requests the subsite timeline with the loader's feed,
 * sort, empty-text and offset values, parses the entries, and shows the response on the main
 * thread. It then stores the entries in a repository transaction and sets refreshState. An empty
 * item list raises EmptyPageError, which counts as success when moderation is allowed and
 * otherwise fails with the sort-specific empty text. Other errors give a generic failure.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.adapter.paging.EmptyPageError
import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.mvvm.model.SubsiteEntriesModel.NetworkState
import ru.elbevik.app.torravo.R
import timber.log.Timber

internal suspend fun refreshDataLoader(
    model: SubsiteEntriesModel,
    loader: SubsiteEntriesModel.DataLoader,
) {
    try {
        val request =
            model.networkManager
                .methodsV2()
                .timelineSubsite(
                    false,
                    loader.loaderData.value?.feedId.toString(),
                    loader.loaderData.value?.sortValue,
                    loader.loaderData.value?.sortKey,
                    loader.emptyTextEvent.value,
                    loader.scrollOffset,
                )

        val response = request.result
        val parser = TimelineParser(model.gson, response)
        val entries = parser.entries

        withContext(Dispatchers.Main) {
            model.showTimelineOnMain(loader, response)
        }

        // Entries are stored before the empty check, so an empty page still runs the store.
        loader.entriesRepo.transaction {
            RefreshEntriesStore(loader, entries)()
        }

        if (response?.items.isNullOrEmpty()) {
            throw EmptyPageError()
        }

        // More pages can be loaded only with a positive value and a known offset
        val hasEmpty = loader.emptyTextEvent.value ?: 0
        // For example, a value of 3 with offset 20 gives true, while a value of 0 or a null offset
        // gives false.
        val needsReload = hasEmpty > 0 && loader.scrollOffset != null
        loader.setNeedsReload(needsReload)
        loader.refreshState.value = NetworkState.success()
    } catch (e: Throwable) {
        // Cancellation is rethrown so that a cancelled coroutine is not reported as a failed load.
        if (e is CancellationException) throw e
        loader.setNeedsReload(false)
        if (e is EmptyPageError) {
            Timber.tag(SubsiteEntriesModel.tag).d("refresh onFailure $e is EmptyPageError")
            if (model.isModerationAllowed) {
                loader.refreshState.value = NetworkState.success()
            } else {
                loader.refreshState.value =
                    NetworkState.failed(
                        loader.getEmptyTextRes(loader.loaderData.value?.sortKey),
                    )
            }
        } else {
            loader.refreshState.value = NetworkState.failed(R.string.error_loading_wrong)
        }
    }
}
