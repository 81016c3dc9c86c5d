/*
 * Makes this LiveData scope mirror the repository entries for the loader's tag, by handing that
 * LiveData to emitSource.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.LiveDataScope
import ru.galnelio.osnova.db.pojo.EntryPojoMini

internal suspend fun LiveDataScope<List<EntryPojoMini>>.emitLoaderEntries(loader: SubsiteEntriesModel.DataLoader) {
    emitSource(loader.entriesRepo.entriesLiveData(loader.entriesTag))
}
