/*
 * Sends a subscribe or unsubscribe request for one subsite's new posts through the API, then
 * stores the chosen flag locally through the repository. Only a present, true result reaches the
 * repository; otherwise a generic Exception is thrown.
 */
package ru.galnelio.osnova.usecase.subsite

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class SubsiteSubscribeNewPostsUseCase @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<SubsiteSubscribeNewPostsUseCase.Params, Unit>(dispatcher) {

    override suspend fun execute(params: Params) {
        // The flag picks the method name sent, e.g. subscribe=false sends "unsubscribe".
        val method = if (params.subscribe) "subscribe" else "unsubscribe"
        val response = api.methods.subscribeToNewPosts(method, params.subsiteId).result

        if (response == null || response.result.not()) {
            throw Exception("При запросе произошла ошибка")
        }

        subsitesRepo.updateSubsiteState(params.subsiteId, params.subscribe)
    }

    data class Params(
        val subsiteId: Int,
        val subscribe: Boolean
    )
}
