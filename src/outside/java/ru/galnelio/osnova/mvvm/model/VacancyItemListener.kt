/*
 * Publishes any clicked vacancy identifier, whatever its type, to the model's objectEvents.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.publish
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem

class VacancyItemListener(
    private val model: HomeChildEntriesModel
) : VacanciesItemListItem.Listener {
    override fun onVacancyClick(vacancyId: Any) {
        model.objectEvents.publish(vacancyId)
    }
}
