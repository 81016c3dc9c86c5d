/*
 * Declares one suspending call that yields the job filter model.
 */
package ru.galnelio.osnova.job

import ru.galnelio.osnova.models.JobFilterModel

interface JobUseCase {
    suspend fun getJobFilters(): JobFilterModel
}
