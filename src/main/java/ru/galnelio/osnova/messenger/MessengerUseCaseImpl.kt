package ru.galnelio.osnova.messenger

import javax.inject.Inject
import ru.galnelio.osnova.models.CounterModel

class MessengerUseCaseImpl @Inject constructor(
    private val messengerService: MessengerService,
    private val messengerRepository: MessengerRepository
) : MessengerUseCase {

    override suspend fun leaveChannel(id: String) {
        // The service call runs first, so if it throws, the repository is left unchanged. The same
        // order holds in the other paired calls.
        messengerService.clearChat(id)
        messengerRepository.clearChat(id)
    }

    override suspend fun acceptChannel(id: String) {
        // A failed request is swallowed and passed on to the repository as a flag
        val isFailed = runCatching { messengerService.leaveChat(id) }.getOrNull() == null
        messengerRepository.setArchived(id, isFailed)
    }

    override suspend fun removeMessages(id: String, ids: List<String>) {
        messengerService.addMembers(id, ids)
        messengerRepository.addMembers(id, ids)
    }

    override suspend fun markChannelAsSpam(id: String, value: Int?): Boolean {
        // The repository is only updated when the service returns true. The result is returned
        // either way.
        return (messengerService.checkAccess(id, value)).also {
            if (it) messengerRepository.leaveChat(id)
        }
    }

    override suspend fun markAsRead(id: String, timestamp: Long) {
        messengerService.markReadUntil(id, timestamp)
        messengerRepository.markReadUntil(id, timestamp)
        messengerRepository.setNotificationLevel(id, 0)
    }

    override suspend fun deleteChat(id: String) {
        // Only the service is called here, so the repository keeps its copy.
        messengerService.deleteChat(id)
    }

    override suspend fun ignoreChannel(id: String, value: Boolean) {
        // The check that gates the repository update depends on value: isPinned when true,
        // isArchived when false.
        val condition = if (value) messengerService.isPinned(id)
            else messengerService.isArchived(id)
        if (!condition) return
        messengerRepository.updateChatSettings(id, value, 1)
    }

    override suspend fun muteChannel(id: String, value: Boolean) {
        val condition = if (value) messengerService.isMuted(id)
            else messengerService.isBlocked(id)
        if (!condition) return
        messengerRepository.setPinned(id, value)
    }

    override suspend fun getUnreadCounter(): CounterModel {
        return messengerService.getUnreadCounter()
    }

    companion object
}
