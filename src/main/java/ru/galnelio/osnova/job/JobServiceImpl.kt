/*
 * Fetches job filters from the job/filters endpoint through the Retrofit JobApi and maps the
 * wrapped result into a JobFilterModel.
 */
package ru.galnelio.osnova.job

import javax.inject.Inject

import retrofit2.http.GET

import ru.galnelio.osnova.mapper.JobFilterMapper
import ru.galnelio.osnova.models.JobFilterModel
import ru.galnelio.osnova.sdk.model.JobFilters
import ru.galnelio.osnova.sdk.model.OsnovaResult

class JobServiceImpl @Inject constructor(
    private val jobApi: JobApi,
    private val jobFilterMapper: JobFilterMapper
): JobService {

    /**
     * A null result becomes a plain Exception, so callers must catch it rather than expect null.
     */
    override suspend fun getJobFilters(): JobFilterModel {
        return jobApi.jobFilters()
            .result
            ?.let { jobFilterMapper.convert(it) }
            ?: throw Exception("При запросе произошла ошибка")
    }

    interface JobApi {

        @GET("job/filters")
        suspend fun jobFilters(): OsnovaResult<JobFilters>

    }

}
