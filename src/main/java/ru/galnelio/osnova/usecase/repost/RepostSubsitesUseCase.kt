/*
 * Fetches the repost subsites for the given id, stores the returned items for that id and reads
 * the stored list back. If the list has exactly one entry and it belongs to the current user, the
 * result is its id and whether it has reposted.
 */
package ru.galnelio.osnova.usecase.repost

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.SubsitesRepo
import ru.galnelio.osnova.usecase.base.UseCase

class RepostSubsitesUseCase @Inject constructor(
    private val subsitesRepo: SubsitesRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Int, Pair<Int?, Boolean>>(dispatcher) {
    override suspend fun execute(params: Int): Pair<Int?, Boolean> {
        val reposts = api.methodsV2.repostSubsites(params)
            .result
            ?.items
            ?.also {
                // clearSubsiteTag runs before the save, and the returned list is the one reread
                // through getSubsiteReposts rather than the raw response; a missing result or
                // items list throws instead.
                subsitesRepo.clearSubsiteTag(params)
                subsitesRepo.saveSubsiteReposts(params, it)
            }
            ?.let { subsitesRepo.getSubsiteReposts(params) }
            ?: throw Exception("При запросе произошла ошибка")
        // An empty list or one with two items yields (null, false) rather than an error.
        if (reposts.size != 1) {
            return Pair(null, false)
        }
        val repost = reposts.first()
        // A null isReposted counts as false, while a single entry whose isMe is false or null
        // throws the same error as a failed request.
        return if (repost.isMe == true) {
            Pair<Int?, Boolean>(repost.id, repost.isReposted ?: false)
        } else throw Exception("При запросе произошла ошибка")
    }
}
