/*
 * Declares one suspending call that returns the job filter model.
 */
package ru.galnelio.osnova.job

import ru.galnelio.osnova.models.JobFilterModel

interface JobService {
    suspend fun getJobFilters(): JobFilterModel
}
