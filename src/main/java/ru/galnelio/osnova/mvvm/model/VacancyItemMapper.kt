/*
 * Wraps each DBVacancy in a VacancyListItem, giving it the vacancy listener and authOf value that
 * the ProfileFavoritesModel holds, so items share them.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.view.listitem.VacancyListItem

internal class VacancyItemMapper(
    private val model: ProfileFavoritesModel
) {
    suspend operator fun invoke(vacancy: DBVacancy): OsnovaListItem {
        return VacancyListItem(
            vacancy,
            model.vacancyListener,
            model.authOf
        )
    }
}
