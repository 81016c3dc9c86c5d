/*
 * On a footer click of type 6 only, records the entry id as true in the blacklist entries map,
 * then saves that info and hides the entry.
 */
package ru.galnelio.osnova.mvvm.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BlacklistCallbackOnClickFooter(
    val type: Int,
    val model: HomeChildModel,
    val entryId: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (type != 6) return
        model.blacklistInfo.entries[entryId] = true
        // withContext suspends the caller until both IO calls finish.
        withContext(Dispatchers.IO) {
            model.blacklistInfoRepo.save(model.blacklistInfo, model.timelineKey)
            model.entriesRepo.hide(entryId)
        }
    }
}
