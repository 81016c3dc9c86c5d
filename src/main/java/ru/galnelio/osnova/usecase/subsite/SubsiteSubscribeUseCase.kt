/*
 * Subscribes to or unsubscribes from a subsite through the API, then mirrors the change in the
 * repository and logs an analytics event. The steps run in order: the request comes first, local
 * updates follow only an accepted response, and the event is logged only after the transaction
 * block returns.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase
import ru.galnelio.osnova.util.helper.AnalyticsManager

class SubsiteSubscribeUseCase @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API,
    private val analyticsManager: AnalyticsManager
) : UseCase<SubsiteSubscribeUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        val method = if (params.subscribe) "subscribe" else "unsubscribe"
        val response = api.methods.subsiteSubscribe(params.subsiteId, method).result

        // A null or false result ends with an error, so nothing changes locally and no
        // analytics event is logged.
        if (response == null || response.result.not()) {
            error("Subsite $method request was not accepted")
        }

        // All local updates are applied together in one repository block
        subsitesRepo.runInTransaction {
            subsitesRepo.setSubsiteHidden(params.subsiteId, params.subscribe)
            // The tag and the direction flag are passed on together for the count change.
            subsitesRepo.changeSubscribersCount(params.subsiteId, params.tag, params.subscribe)

            // Unsubscribing also sets to false the new-posts flag that
            // SubsiteSubscribeNewPostsUseCase writes through updateSubsiteState; subscribing
            // leaves that flag as it was.
            if (params.subscribe.not()) {
                subsitesRepo.updateSubsiteState(params.subsiteId, false)
            }
        }

        // The event name follows the same flag as the method name.
        analyticsManager.logEvent(
            if (params.subscribe) "subscribed_to_subsite" else "unsubscribed_to_subsite"
        )
    }

    data class Params(
        val subsiteId: Int,
        val tag: String,
        val subscribe: Boolean
    )
}
