/*
 * Builds the vacancies widget block of a feed from three LiveData values: the page count, the
 * vacancy list and a position, all of which are listed by getLiveDataSources. buildItems ignores
 * its entry arguments and emits a header, then the first page × 5 vacancies, then a footer whose
 * "all" and "more" buttons are shown or hidden from the page count and the list size. Each row
 * gets its listener from the constructor. getLastPosition reports the current position, or
 * Int.MIN_VALUE when none has been set.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import kotlin.math.min
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.entities.DBVacancy
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.view.listitem.FeedBannerFooterTwoButtonsListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.galnelio.osnova.view.listitem.VacanciesItemListItem
import ru.elbevik.app.torravo.R

class VacanciesLoaderSource constructor(
    private var vacanciesPage: LiveData<Int>,
    private val vacanciesLD: LiveData<MutableList<DBVacancy>>,
    private val vacanciesPositionLD: LiveData<Int>,
    private val feedBannerHeaderVacanciesListener: FeedBannerHeaderListItem.Listener,
    private val vacancyItemListener: VacanciesItemListItem.Listener,
    private val vacanciesFooterListener: FeedBannerFooterTwoButtonsListItem.Listener
): LoaderSource<EntryPojoMini, OsnovaListItem>() {
    override fun getLastPosition(): Int {
        // Int.MIN_VALUE stands in when the position LiveData has no value yet.
        return vacanciesPositionLD.value ?: Int.MIN_VALUE
    }

    override suspend fun refresh(isUpdate: Boolean) { }

    override fun getLiveDataSources(): List<LiveData<*>> = listOf(vacanciesPage, vacanciesLD, vacanciesPositionLD)

    override suspend fun buildItems(
        oldEntry: EntryPojoMini,
        newEntry: EntryPojoMini
    ): MutableList<OsnovaListItem> {
        val vacancies = vacanciesLD.value
        val result = mutableListOf<OsnovaListItem>()
        // A null or empty list produces no rows at all, so neither the header nor the footer is
        // shown.
        if (vacancies.isNullOrEmpty())
            return result
        // Five vacancies per page, with a missing page value treated as page 1; page 2 gives 10.
        val vacanciesCount = (vacanciesPage.value ?: 1) * 5

        val header = FeedBannerHeaderListItem(
            FeedBannerHeaderListItem.Data(
                titleRes = R.string.vacancies,
                buttonTextRes = R.string.timeline_widget_create,
                textColorRes = R.color.osnova_theme_skins_WidgetVacanciesTitle,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetVacanciesBackground
            )
        )
        header.listener = feedBannerHeaderVacanciesListener
        result.add(header)
        // The count is capped at the list size: with 7 vacancies on page 2, the count is 10 but
        // only 7 rows are made.
        val size = min(vacancies.size, vacanciesCount)
        vacancies.slice(0 until size).forEach {
            val item = VacanciesItemListItem(it)
            item.listener = vacancyItemListener
            result.add(item)
        }
        // The "all" button appears once the page count is above five, that is, from page 2 onward,
        // where the count is 10.
        val allTextVisible = vacanciesCount != 5
        // True only when more vacancies exist than the count shows.
        // With 7 vacancies on page 1, 5 < 7 is true. With 5 vacancies, 5 < 5 is false.
        val moreTextVisible = vacanciesCount < vacancies.size
        val footer = FeedBannerFooterTwoButtonsListItem(
            FeedBannerFooterTwoButtonsListItem.Data(
                moreTextRes = R.string.timeline_widget_show_more,
                allTextRes = R.string.timeline_widget_vacancies_all,
                buttonsColorRes = R.color.osnova_theme_skins_Icon,
                backgroundColorRes = R.color.osnova_theme_skins_WidgetVacanciesBackground,
                allTextVisible,
                moreTextVisible
            )
        )
        footer.listener = vacanciesFooterListener
        result.add(footer)
        return result
    }
}
