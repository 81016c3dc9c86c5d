/*
 * Holds a mutable events config whose setters republish the same instance to a state flow, so
 * collectors of flow see each change.
 */
package ru.galnelio.osnova.mvvm.model.events

import java.util.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.galnelio.osnova.models.EventFilterModel

class StateFlowEventsConfig {
    private val state = MutableStateFlow(EventsConfig())

    val config: EventsConfig
        get() = state.value

    val flow = state as Flow<EventsConfig>
    private fun setConfig(config: EventsConfig) {
        state.value = config
    }

    /**
     * This is an inner class so its setters can call the holder's setConfig; changing the object
     * returned by config publishes it.
     */
    inner class EventsConfig {
        var hasMore = false
            set(hasMore) {
                field = hasMore
                setConfig(this)
            }

        var lastId: Long? = null
            set(lastId) {
                field = lastId
                setConfig(this)
            }

        var filterModel: EventFilterModel? = null
            set(filterModel) {
                field = filterModel
                // Publishes only through reset, whose lastId and selected assignments each call
                // setConfig, so one filter change emits twice.
                reset()
            }

        var selected: BooleanArray = BooleanArray(0)
            set(value) {
                field = value
                setConfig(this)
            }

        fun reset() {
            lastId = null
            // Sets one unselected flag per specialization; e.g. three specializations give
            // [false,false,false].
            selected = BooleanArray(filterModel?.specializations?.size ?: 0)
        }

        // Always unequal so that every update is emitted by the state flow
        override fun hashCode(): Int = Random().nextInt()

        override fun equals(other: Any?) = false
    }
}
