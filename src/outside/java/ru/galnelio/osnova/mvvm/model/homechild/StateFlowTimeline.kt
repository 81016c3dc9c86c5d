/*
 * Holds one mutable timeline state and exposes it as a Flow. Every Timeline setter writes its
 * field and then republishes the same instance into the MutableStateFlow. Because equals always
 * returns false, the StateFlow's equality check never treats that instance as unchanged, so every
 * write is emitted. The sort, filter, search, period and tag keys and labels are not stored; they
 * are recomputed from the current settings on each read, so they follow any settings change.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.galnelio.osnova.models.TimelineSettings
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.storage.RepoTags

class StateFlowTimeline(private val timeLineSettings: TimelineSettings,
                        private val timeLineConfiguration: HomeChildModel.TimeLineConfiguration) {

    /**
     * The initial Timeline is created here, so its settings and configuration start from the
     * constructor values.
     */
    private val timelineState = MutableStateFlow(Timeline())
    /**
     * Collectors get the same Timeline object each time, so a collector that reads it later sees
     * the latest field values rather than a snapshot.
     */
    val timelineFlow = timelineState as Flow<Timeline>

    private fun publish(timeline: Timeline) {
        timelineState.value = timeline
    }

    val currentTimeline: Timeline
        get() = timelineState.value

    inner class Timeline {
        var page: Int = 0
            set(value) {
                field = value
                publish(this)
            }

        var expanded: Boolean = false
            set(value) {
                field = value
                publish(this)
            }

        var query: String = ""
            set(value) {
                field = value
                publish(this)
            }

        var settings: TimelineSettings = timeLineSettings
            set(value) {
                field = value
                publish(this)
            }

        var configuration: HomeChildModel.TimeLineConfiguration = timeLineConfiguration
            set(value) {
                field = value
                publish(this)
            }

        /**
         * Each key and label below passes settings.isNotMy and settings.selectedValue to RepoTags
         * on every access.
         */
        val sortKey: String
            get() = RepoTags.sortKey(settings.isNotMy, settings.selectedValue)

        val sortLabel: String
            get() = RepoTags.sortLabel(settings.isNotMy, settings.selectedValue)

        val filterKey: String
            get() = RepoTags.filterKey(settings.isNotMy, settings.selectedValue)

        val filterLabel: String
            get() = RepoTags.filterLabel(settings.isNotMy, settings.selectedValue)

        val searchKey: String
            get() = RepoTags.searchKey(settings.isNotMy, settings.selectedValue)

        val periodKey: String
            get() = RepoTags.periodKey(settings.isNotMy, settings.selectedValue)

        val tagKey: String
            get() = RepoTags.tagKey(settings.isNotMy, settings.selectedValue)

        override fun hashCode(): Int = Random.nextInt()

        /* Always unequal */
        override fun equals(other: Any?): Boolean = false
    }
}
