/*
 * Fetches the voters of one comment from the API and stores them in VotersRepo under that comment
 * id, replacing what was stored before.
 */
package ru.galnelio.osnova.usecase.voters

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.VotersRepo
import ru.galnelio.osnova.usecase.base.UseCase

open class GetCommentVotersUseCase @Inject constructor(
    private val votersRepo: VotersRepo,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<Int, Unit>(dispatcher) {
    override suspend fun execute(id: Int) {
        // A missing result is turned into an exception before the repository is touched, so a
        // failed request leaves the stored voters as they were.
        val voters = api.methods.commentVoters(id)
            .result ?: throw Exception("При запросе произошла ошибка")

        // Replace the stored voters of the comment with the fetched ones
        votersRepo.runInTransaction {
            // The delete runs before the save, and both run inside one runInTransaction call.
            votersRepo.deleteVoters(id)
            votersRepo.saveVoters(id, voters)
        }
    }
}
