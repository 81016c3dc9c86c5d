/*
 * Builds the filter panel rows for the jobs screen from the config held in stateFlowJobsConfig,
 * whose flow is exposed as LiveData through getLiveDataSources. When the config is enabled, load
 * emits a spacer, then one summary row for each filter list that is non-empty (specialization,
 * schedule, work place, city), then a reset button and a closing spacer. Clicking a summary row
 * packs the filter's options and current choice into a FiltersModel.Filter and hands it to
 * onFilterClick, and the reset row calls onFilterReset. The vacancy arguments of load are never
 * read, refresh does nothing and getLastPosition is fixed at 0, so the rows depend only on the
 * config.
 */
package ru.galnelio.osnova.mvvm.model.jobs

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.mvvm.model.FiltersModel
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.galnelio.osnova.view.listitem.SummaryListItem
import ru.galnelio.osnova.view.listitem.TextListItem
import ru.elbevik.app.torravo.R

class JobsFiltersSource constructor(
    private val stateFlowJobsConfig: StateFlowJobsConfig,
    private val onFilterClick: (filter: FiltersModel.Filter) -> Unit,
    private val onFilterReset: () -> Unit
): LoaderSource<DBVacancy, OsnovaListItem>() {

    override suspend fun refresh(isUpdate: Boolean) { }

    override fun getLiveDataSources(): List<LiveData<*>> {
        return listOf(stateFlowJobsConfig.flow.asLiveData())
    }

    /**
     * A getter, not a stored copy: each access reads stateFlowJobsConfig.config again, so the
     * click listeners below build their Filter from the config as it is when clicked, not as it
     * was when the rows were built.
     */
    private val jobsConfig get() = stateFlowJobsConfig.config

    override suspend fun load(oldVacancy: DBVacancy?, newVacancy: DBVacancy?): MutableList<OsnovaListItem> {
        val result = mutableListOf<OsnovaListItem>()
        // Если конфиг выключен - возвращаем пустой список
        if (!jobsConfig.enabled)
            // A disabled config yields no rows at all, not even the spacers or the reset button.
            return result
        // Первый разделитель
        result.add(
            SpaceListItem(
                SpaceListItem.Data(
                    colorRes = R.color.osnova_theme_skins_Background,
                    heightRes = R.dimen.vertical_space
                )
            )
        )

        // Специализации
        if (!jobsConfig.filter?.specializations.isNullOrEmpty()) {
            // selections holds one flag per specialization at the same index; the selected indexes
            // are turned into titles. With titles A, B, C and selections false, true, true, this
            // gives B and C.
            val summaryText = jobsConfig.selections.mapIndexed { index, selected ->
                if (selected) jobsConfig.filter?.specializations?.get(index)?.title else null
            }.filterNotNull().toTypedArray().let {
                // The summary is a resource id when nothing is selected, the single title for one
                // selection, or the first title plus "и др." for several, so with B and C selected
                // it reads "B и др.".
                when {
                    it.isEmpty() -> R.string.filter_specialization_any
                    it.size == 1 -> it.first()
                    else -> "${it.first()} и др."
                }
            }

            result.add(SummaryListItem(
                SummaryListItem.Data(
                    textRes = R.string.filter_specialization,
                    summaryText = summaryText
                )
            ).apply {
                setOnClickListener {
                    // Specialization is the only multi-choice filter, so it passes every selection
                    // flag as currentIds, while the filters below pass a single currentId.
                    val filter = FiltersModel.Filter(
                        name = "filter-spec",
                        title = R.string.filter_specialization,
                        items = jobsConfig.filter?.specializations,
                        currentIds = jobsConfig.selections.toList()
                    )
                    onFilterClick(filter)
                }
            })
        }

        // Тип занятости
        if (!jobsConfig.filter?.schedule.isNullOrEmpty()) {
            // Without a matching schedule id the "any" resource is shown.
            result.add(SummaryListItem(
                SummaryListItem.Data(
                    textRes = R.string.filter_employment_type,
                    summaryText = jobsConfig.filter?.schedule?.firstOrNull { it.id == jobsConfig.scheduleId }?.title?.capitalize()
                        ?: R.string.filter_employment_type_any
                )
            ).apply {
                setOnClickListener {
                    // With no schedule chosen yet, the picker opens on the first schedule id, even
                    // though the summary row shows the "any" text.
                    val filter = FiltersModel.Filter(
                        name = "filter-schedule",
                        title = R.string.filter_employment_type,
                        items = jobsConfig.filter?.schedule,
                        currentId = jobsConfig.scheduleId ?: (jobsConfig.filter?.schedule?.first()?.id)
                    )
                    onFilterClick(filter)
                }
            })
        }

        // Место работы
        if (!jobsConfig.filter?.area.isNullOrEmpty()) {
            // Same pattern as schedule: the title of the area matching areaId, capitalized, or the
            // "any" resource when no area matches.
            result.add(SummaryListItem(
                SummaryListItem.Data(
                    textRes = R.string.filter_work_place,
                    summaryText =  jobsConfig.filter?.area?.firstOrNull {
                        it.id == jobsConfig.areaId

                    }?.title?.capitalize() ?: R.string.filter_work_place_any
                )
            ).apply {
                setOnClickListener {
                    val filter = FiltersModel.Filter(
                        name = "filter-area",
                        title = R.string.filter_work_place,
                        items =  jobsConfig.filter?.area,
                        currentId = jobsConfig.areaId ?:  jobsConfig.filter?.area?.first()?.id
                    )
                    onFilterClick(filter)
                }
            })
        }

        // Город
        if (!jobsConfig.filter?.cities.isNullOrEmpty()) {
            result.add(SummaryListItem(
                SummaryListItem.Data(
                    textRes = R.string.filter_city,
                    summaryText = (jobsConfig.filter?.cities?.firstOrNull {
                        // Unlike the other filters, the
                        // fallback is the first city's title, uncapitalized, and there is no "any"
                        // text. it[0] cannot fail because the list was checked as non-empty.
                        it.id == jobsConfig.cityId
                    }?.title?.capitalize()) ?: (jobsConfig.filter?.cities?.let { it[0].title })
                )
            ).apply {
                setOnClickListener {
                    val filter = FiltersModel.Filter(
                        name = "filter-city",
                        title = R.string.filter_city,
                        items =  jobsConfig.filter?.cities,
                        currentId = jobsConfig.cityId ?: jobsConfig.filter?.cities?.first()?.id
                    )
                    onFilterClick(filter)
                }
            })
        }

        // Кнопка сброса фильтров
        result.add(
            TextListItem(
                TextListItem.Data(R.string.filter_reset, R.color.osnova_theme_skins_ButtonPrimaryDefault)
            ).apply {
                // The reset row is added whenever the config is enabled, even if no filter rows
                // were shown above it.
                setClickListener { onFilterReset() }
            }
        )

        // Второй разделитель
        result.add(
            SpaceListItem(
                SpaceListItem.Data(
                    colorRes = R.color.osnova_theme_skins_Background,
                    heightRes = R.dimen.vertical_space
                )
            )
        )

        return result
    }

    override fun getLastPosition(): Int {
        return 0
    }
}
