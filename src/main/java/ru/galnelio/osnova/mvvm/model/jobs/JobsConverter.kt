/*
 * Turns loaded vacancy records into list rows: loadItems makes each DBVacancy into exactly one
 * VacancyListItem, all sharing the same listener and auth, while getItems supplies a single
 * message row built from the nothing-found title and info strings.
 */
package ru.galnelio.osnova.mvvm.model.jobs

import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.loader.LoaderConverter
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.listitem.MessageListItem
import ru.galnelio.osnova.view.listitem.VacancyListItem
import ru.elbevik.app.torravo.R

class JobsConverter constructor(
    private val stateFlowJobsConfig: StateFlowJobsConfig,
    private val auth: Auth,
    private val vacancyListener: VacancyListItem.Listener
) : LoaderConverter<DBVacancy, OsnovaListItem> {
    override fun getItems(): List<OsnovaListItem> {
        val item = MessageListItem(
            MessageListItem.Data(
                titleRes = R.string.message_nothing_found,
                textRes = R.string.message_nothing_found_info
            )
        )

        return listOf(item)
    }

    override fun loadItems(
        data: DBVacancy,
        position: Int,
        isFirst: Boolean,
        isLast: Boolean
    ): List<OsnovaListItem> {
        // The position and first/last flags are not used, so every vacancy gets the same row type
        // with no separators or edge rows.
        val vacancyItem = VacancyListItem(data, vacancyListener, auth)

        return listOf(vacancyItem)
    }
}
