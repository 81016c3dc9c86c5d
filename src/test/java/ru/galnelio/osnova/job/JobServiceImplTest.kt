package ru.galnelio.osnova.job

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import ru.galnelio.osnova.mapper.FilterMapper
import ru.galnelio.osnova.mapper.JobFilterMapper
import ru.galnelio.osnova.sdk.model.JobFilters
import ru.galnelio.osnova.sdk.model.OsnovaResult

/** The jobs filters come from job/filters: a response without a result is an error, never an empty filter model. */
class JobServiceImplTest {

    @Test
    fun missingResultBecomesAnError() = runBlocking {
        val api = object : JobServiceImpl.JobApi {
            override suspend fun jobFilters() = OsnovaResult<JobFilters>()
        }

        try {
            JobServiceImpl(api, JobFilterMapper(FilterMapper())).getJobFilters()
            fail("no error for a missing result")
        } catch (e: Exception) {
            assertEquals("При запросе произошла ошибка", e.message)
        }
    }
}
