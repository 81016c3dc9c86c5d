/*
 * Holds one mutable jobs configuration in a state flow and re-emits that same instance after each
 * change to its observable properties, so collectors of flow see every edit. Setting filter clears
 * area, city and schedule and resizes selections to the filter's specialization count, with each
 * of those steps emitting.
 */
package ru.galnelio.osnova.mvvm.model.jobs

import java.util.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.galnelio.osnova.models.JobFilterModel

class StateFlowJobsConfig {
    private val state = MutableStateFlow(JobsConfig())
    val flow: Flow<JobsConfig> = state

    val config: JobsConfig
        get() = state.value

    private fun publish(config: JobsConfig) {
        state.value = config
    }

    inner class JobsConfig {
        var enabled = false
            set(value) {
                field = value
                publish(this)
            }

        var filter: JobFilterModel? = null
            set(value) {
                field = value
                // Assigning filter does not emit by itself; reset emits four times, once for each
                // field it clears.
                reset()
            }

        val subsiteId: Int = 0

        var areaId: Long? = null
            set(value) {
                field = value
                publish(this)
            }

        var cityId: Long? = null
            set(value) {
                field = value
                publish(this)
            }

        var scheduleId: Long? = null
            set(value) {
                field = value
                publish(this)
            }

        var selections = BooleanArray(0)
            set(value) {
                field = value
                publish(this)
            }

        fun reset() {
            areaId = null
            cityId = null
            scheduleId = null
            // For example, a filter with 5 specializations gives five false flags, while a null
            // filter or null list gives an empty array.
            selections = BooleanArray(filter?.specializations?.size ?: 0)
        }

        // Never equal to anything, so the state flow emits every update of the same instance
        override fun hashCode(): Int {
            return Random().nextInt()
        }

        override fun equals(other: Any?): Boolean {
            return false
        }
    }
}
