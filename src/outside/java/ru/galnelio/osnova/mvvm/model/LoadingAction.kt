/*
 * Requests the next timeline page for the loader's feed, using the stored lastId and scroll offset
 * as the cursor. It parses the page into entries, advances the cursor on Main, inserts the entries
 * under the loader's tag, then posts success and sets booleanEvent. Any failure is caught; if the
 * scope is still active, needsReload is cleared and an error state is posted.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.ktx.update
import ru.galnelio.osnova.modules.entries.TimelineParser
import ru.galnelio.osnova.mvvm.model.SubsiteEntriesModel.NetworkState
import ru.elbevik.app.torravo.R

private class LoadingAction(
    private val model: SubsiteEntriesModel,
    private val loader: SubsiteEntriesModel.DataLoader,
) {
    suspend operator fun CoroutineScope.invoke() {
        runCatching {
            val response =
                model.networkManager.methods().timelineSubsite(
                    torravo = false,
                    id = loader.loaderData.value?.feedId.toString(),
                    sorting = loader.loaderData.value?.sortValue,
                    sort = loader.loaderData.value?.sortKey,
                    lastId = loader.emptyTextEvent.value,
                    lastSortingValue = loader.scrollOffset
                )
            val timeline = response.result

            val entries = TimelineParser(model.gson, timeline).getEntries()

            // The cursor is written through value rather than postValue, so this step runs on
            // Main.
            withContext(Dispatchers.Main) {
                LoadingTimelineUpdate(loader, timeline)()
            }

            loader.entriesRepo.insertAllV2(entries, loader.entriesTag)
            loader.networkState.postValue(NetworkState.SUCCESS_STATE)

            model.booleanEvent.update(true)
        }.onFailure {
            // runCatching also catches cancellation, so a cancelled scope ends here without
            // posting an error.
            if (isActive) {
                loader.needsReload = false

                loader.networkState.postValue(
                    NetworkState.error(
                        R.string.error_loading_wrong,
                        R.string.error_default,
                    )
                )
            }
        }
    }
}
