/*
 * Reacts to a footer action code for one subsite; only code 6 does anything, marking that subsite
 * in the blacklist entries and saving the info.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.handleFooterClick(code: Int, subsiteId: Int) {
    when (code) {
        6 -> {
            blackListInfo.entries[subsiteId] = true
            // The map is changed first on the caller's context, then the whole blacklist info is
            // written for this timeline on the IO dispatcher.
            withContext(Dispatchers.IO) {
                blacklistInfoRepo.insertBlacklistInfo(
                    blackListInfo,
                    timelineIdFor
                )
            }
        }
    }
}
