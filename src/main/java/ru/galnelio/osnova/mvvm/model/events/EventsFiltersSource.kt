/*
 * Builds the filter header rows from the current events config: a spacer, a specialization summary
 * and a city summary when the filter model offers them, a reset row and a closing spacer. Summary
 * rows pass a FiltersModel.Filter to onFilterClick, and the reset row calls onFilterReset. The
 * rows are rebuilt from the config on each load.
 */
package ru.galnelio.osnova.mvvm.model.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBEvent
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.mvvm.model.FiltersModel
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.SummaryListItem
import ru.galnelio.osnova.view.listitem.TextListItem
import ru.elbevik.app.torravo.R

class EventsFiltersSource(
        private val stateFlowEventsConfig: StateFlowEventsConfig,
        private val onFilterClick: (FiltersModel.Filter) -> Unit,
        private val onFilterReset: () -> Unit
) : LoaderSource<DBEvent, OsnovaListItem>() {
    /**
     * This is a getter, so every use reads the config the state flow holds at that moment,
     * including inside click handlers that run later.
     */
    private val eventsConfig get() = stateFlowEventsConfig.config

    override fun getLiveDataSources(): List<LiveData<*>> = listOf(stateFlowEventsConfig.flow.asLiveData())

    override fun getLastPosition() = 0

    /**
     * There is nothing to fetch, because the rows come only from the config.
     */
    override suspend fun refresh(force: Boolean) {}

    /**
     * The from and to bounds are ignored, and when hasMore is false no rows at all are returned.
     */
    override suspend fun load(from: DBEvent?, to: DBEvent?): List<OsnovaListItem> {
        val result = mutableListOf<OsnovaListItem>()

        if (!eventsConfig.hasMore) {
            return result
        }

        result += SpaceListItem(SpaceListItem.Data(
            heightRes = R.dimen.vertical_space,
            colorRes = R.color.osnova_theme_skins_Background
        ))

        if (!eventsConfig.filterModel?.specializations.isNullOrEmpty()) {
            // selected runs parallel to specializations; for example, selected [false, true, true]
            // keeps the second and third titles, shown as the second title plus " и др.".
            val list = eventsConfig.selected.mapIndexed { i, b -> if (b)
                eventsConfig.filterModel?.specializations?.get(i)?.title else null
            }.filterNotNull().toTypedArray()
            val specsItem = SummaryListItem(SummaryListItem.Data(
                textRes = R.string.filter_specialization,
                summaryText = when {
                    list.isEmpty() -> R.string.filter_specialization_any
                    list.size == 1 -> list.first()
                    else -> list.first() + " и др."
                }
            ))
            specsItem.setOnClickListener {
                onFilterClick(FiltersModel.Filter(
                    name = "filter-spec",
                    title = R.string.filter_specialization,
                    items = eventsConfig.filterModel?.specializations,
                    currentIds = eventsConfig.selected.toList()
                ))
            }
            result += specsItem
        }

        if (!eventsConfig.filterModel?.cities.isNullOrEmpty()) {
            // Shows the trimmed title of the city whose id equals lastId, and falls back to the
            // first city's title when none matches or lastId is null.
            val any = eventsConfig.filterModel?.cities?.find {
                it.id == eventsConfig.lastId
            }?.title?.trim() ?: eventsConfig.filterModel?.cities?.get(0)?.title

            val citiesItem = SummaryListItem(SummaryListItem.Data(
                textRes = R.string.filter_city,
                summaryText = any
            ))
            citiesItem.setOnClickListener {
                // Read when tapped, so the filter gets the id current at that time; without one,
                // the first city's id is sent.
                val lastId = eventsConfig.lastId
                onFilterClick(FiltersModel.Filter(
                        name = "filter-city",
                        title = R.string.filter_city,
                        items = eventsConfig.filterModel?.cities,
                        currentId = lastId ?: eventsConfig.filterModel?.cities?.firstOrNull()?.id
                ))
            }
            result += citiesItem
        }

        val resetItem = TextListItem(TextListItem.Data(
            textRes = R.string.filter_reset,
            textColorRes = R.color.osnova_theme_skins_ButtonPrimaryDefault
        ))
        resetItem.setClickListener { onFilterReset() }
        result += resetItem

        result += SpaceListItem(SpaceListItem.Data(
            heightRes = R.dimen.vertical_space,
            colorRes = R.color.osnova_theme_skins_Background
        ))

        return result
    }
}
