/*
 * Searches mentions through the API after a one-second pause, saves every returned mention to the
 * repository and hands back at most the first four, converted to database entities.
 */
package ru.galnelio.osnova.usecase.mentions

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay

import ru.galnelio.osnova.db.entities.DBMention
import ru.galnelio.osnova.mapper.MentionMapper
import ru.galnelio.osnova.sdk.API
import ru.galnelio.osnova.storage.MentionsRepo
import ru.galnelio.osnova.usecase.base.UseCase

/**
 * Достаёт список упоминаний с API
 */
class MentionsSearchUseCase @Inject constructor(
    private val mentionsRepo: MentionsRepo,
    private val mentionMapper: MentionMapper,
    dispatcher: CoroutineDispatcher,
    private val api: API
) : UseCase<String, List<DBMention>>(dispatcher) {

    override suspend fun execute(parameters: String): List<DBMention> {
        // Задержка перед запросом к API
        delay(1000)
        return api.methods.mentionsSearch(parameters).result?.let {
            mentionsRepo.saveMentions(it)
            // Only four are mapped for the caller although the full list was saved; a null API
            // result gives an empty list instead.
            it.take(4).map { mention ->
                mentionMapper.convert(mention)
            }
        } ?: listOf()
    }

    companion object
}
