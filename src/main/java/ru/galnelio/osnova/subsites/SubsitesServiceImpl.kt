/*
 * Looks up subsites matching a mention query through a Retrofit endpoint and maps the result list
 * to SubsiteMentionModel.
 */
package ru.galnelio.osnova.subsites

import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Query
import ru.galnelio.osnova.mapper.SubsiteMentionMapper
import ru.galnelio.osnova.models.SubsiteMentionModel
import ru.galnelio.osnova.sdk.model.MentionedSubsite
import ru.galnelio.osnova.sdk.model.OsnovaResult

class SubsitesServiceImpl @Inject constructor(
    private val api: SubsitesApi,
    private val mentionMapper: SubsiteMentionMapper
) : SubsitesService {
    override suspend fun findSubsiteMentions(query: String): List<SubsiteMentionModel> {
        // A null result becomes a generic Exception, so callers get either a mapped list or a
        // throw, never null.
        val response = api.mentionsSearch(query).result
            ?: throw Exception("При запросе произошла ошибка")

        return mentionMapper.convertList(response)
    }

    interface SubsitesApi {
        /**
         * Resolved against the Retrofit base URL, with the query sent as the q parameter.
         */
        @GET("search-for-mentions")
        suspend fun mentionsSearch(@Query("q") query: String): OsnovaResult<List<MentionedSubsite>>
    }
}
