/*
 * Mutes or unmutes a subsite for the current user and keeps the locally cached lists in step.
 * After the server confirms, the subsite's blocked flag is stored. On unmute it is removed from
 * the muted list; on mute it is copied into that list from the muted-search list when present
 * there. Analytics is logged only after a confirmed change.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.RepoTags
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class SubsiteMuteUseCase @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    private val auth: Auth,
    dispatcher: CoroutineDispatcher,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<SubsiteMuteUseCase.Params, Boolean>(dispatcher) {

    /**
     * Both tags are computed once, when the use case is constructed, from the signed-in subsite
     * id, or from 0 if nobody is signed in.
     */
    val subsiteMuteTag = RepoTags.subsitesMuted(currentSubsiteId())
    val subsiteUnmuteTag = RepoTags.subsitesMutedSearch(currentSubsiteId())

    override suspend fun execute(params: Params): Boolean {
        api.methods.muteSubsite(params.subsiteId, if (params.mute) "mute" else "unmute").also {
            // A null result and a false success both throw, so the return below is reached only
            // when success is true.
            if (it.result != null && it.result!!.success) {
                subsitesRepo.setSubsiteBlocked(params.subsiteId, params.mute)
                if (!params.mute) {
                    subsitesRepo.removeSubsiteFromTag(params.subsiteId, subsiteMuteTag)
                } else {
                    subsitesRepo.getSubsiteForTag(params.subsiteId, subsiteUnmuteTag)?.let { subsite ->
                        subsitesRepo.saveSubsitePojo(subsite, subsiteMuteTag)
                    }
                }
            } else {
                throw Exception("При запросе произошла ошибка")
            }

            analyticsManager.logEvent(if (params.mute) "blacklist_add_user" else "blacklist_remove_user")

            return it.result!!.success
        }
    }

    private fun currentSubsiteId() = auth.subsite?.id ?: 0

    data class Params(
        val subsiteId: Int,
        val mute: Boolean
    )

}
