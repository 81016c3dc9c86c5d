/*
 * Limits service results to the first five mentions.
 */
package ru.galnelio.osnova.subsites

import javax.inject.Inject
import ru.galnelio.osnova.models.SubsiteMentionModel

class SubsitesUseCaseImpl @Inject constructor(
    private val subsitesService: SubsitesService
) : SubsitesUseCase {
    override suspend fun findSubsiteMentions(query: String): List<SubsiteMentionModel> {
        // Any failure, including the service's null-result exception, yields an empty list.
        return runCatching {
            subsitesService.findSubsiteMentions(query).take(5)
        }.getOrNull() ?: emptyList()
    }
}
