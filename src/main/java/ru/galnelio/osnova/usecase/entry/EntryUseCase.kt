/*
 * Fetches one entry by id from the v2 API, stores it with an empty second argument, and returns it
 * read back from EntriesRepo as an EntryPOJO.
 */
package ru.galnelio.osnova.usecase.entry

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.db.pojo.EntryPOJO
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class EntryUseCase @Inject constructor(
    private val entriesRepo: EntriesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Int, EntryPOJO>(dispatcher) {

    override suspend fun execute(params: Int): EntryPOJO {
        // A null API result skips the insert, so a copy stored earlier can still be returned.
        api.methodsV2.content(params).result?.let { entry ->
            entriesRepo.insertEntryV2(entry, "")
        }
        // Throws only when the repo holds no entry for this id after the fetch.
        return entriesRepo.loadEntryPojo(params, "") ?: throw Exception("При запросе произошла ошибка")
    }
}
