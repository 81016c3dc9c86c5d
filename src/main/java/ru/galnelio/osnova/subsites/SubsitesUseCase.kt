/*
 * Same suspending signature as SubsitesService: a query string in, mention models out.
 */
package ru.galnelio.osnova.subsites

import ru.galnelio.osnova.models.SubsiteMentionModel

interface SubsitesUseCase {
    suspend fun findSubsiteMentions(query: String): List<SubsiteMentionModel>
}
