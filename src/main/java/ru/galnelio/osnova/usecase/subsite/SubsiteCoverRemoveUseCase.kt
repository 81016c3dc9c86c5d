/*
 * Removes the cover of the signed-in user's subsite. It calls the cover save endpoint, drops the
 * cached subsite from the repository, then clears the cover on the in-memory auth subsite and
 * republishes it.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteCoverRemoveUseCase @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    private val auth: Auth,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Int, DBSubsite?>(dispatcher) {

    override suspend fun execute(subsiteId: Int): DBSubsite? {
        api.methods.saveCover("")
        subsitesRepo.removeSubsite(subsiteId)
        // If nobody is signed in, auth.subsite is null, so nothing is cleared and null is both
        // published and returned.
        return auth.subsite.apply {
            this?.cover = null
            auth.subsiteState.value = this
        }
    }
}
