/*
 * Forwards job filter requests unchanged to JobService; any exception it throws propagates to the
 * caller.
 */
package ru.galnelio.osnova.job

import javax.inject.Inject

import ru.galnelio.osnova.models.JobFilterModel

class JobUseCaseImpl @Inject constructor(
    private val jobService: JobService
): JobUseCase {

    override suspend fun getJobFilters(): JobFilterModel {
        return jobService.getJobFilters()
    }

}
