/*
 * Returns the vacancies widget to go right after one entry of the feed, or null otherwise. It
 * needs vacancies enabled, a non-empty vacancy list, and both vacancyCount and vacanciesLimit set;
 * vacanciesLimit is passed to the builder as headerCount.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.view.listitem.EntryListItem
import ru.galnelio.osnova.view.listitem.WidgetListItem

class VacancyItemProvider(private val model: HomeChildModel) {
    suspend operator fun invoke(previousItem: OsnovaListItem, item: OsnovaListItem): WidgetListItem? {
        val previousIndex = if (previousItem is EntryListItem) previousItem.position() else null

        val count: Int? = model.vacancyCount.value
        val vacancies: List<DBVacancy>? = model.vacancies.value
        val headerCount: Int? = model.vacanciesLimit.value

        val isVacanciesEnable = model.timelineConfiguration.isVacanciesEnabled
        if (isVacanciesEnable && vacancies != null && vacancies.isNotEmpty() && headerCount != null && count != null) {
            // A vacancyCount of 1 places the widget right after the entry at position 0.
            val shouldInsertVacancy = (previousIndex != null) && (previousIndex == count - 1)
            if (shouldInsertVacancy) {
                return model.buildVacanciesWidget(vacancies, headerCount)
            }
        }
        return null
    }

}
