/*
 * Leaves a messenger channel on the server and then deletes the local copy of that channel.
 */
package ru.galnelio.osnova.usecase.messenger

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.MessengerRepository
import ru.galnelio.osnova.usecase.base.UseCase

open class MessengerChannelLeaveUseCase @Inject constructor(
    private val messengerRepository: MessengerRepository,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<String, Unit>(dispatcher) {
    override suspend fun execute(input: String) {
        api.methods.messengerChannelLeave(input)

        // This runs only after the server call returns, so if the call throws, the local channel
        // stays.
        messengerRepository.deleteChannel(input)
    }
}
