/*
 * Builds a fixed rating block for a list. Ratings read from one LiveData are grouped by category.
 * Each group gets a header and one row per rating, a space and a divider go between groups, and a
 * single footer closes the block. Both LiveData objects are reported to the base loader as its
 * sources, and the position LiveData supplies the last position. Nothing is fetched here, so
 * refresh does nothing and load ignores its first and last bounds.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.db.pojo.RatingPOJO
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.view.listitem.DividerListItem
import ru.galnelio.osnova.view.listitem.FeedBannerFooterListItem
import ru.galnelio.osnova.view.listitem.FeedBannerHeaderListItem
import ru.galnelio.osnova.view.listitem.RatingItemListItem
import ru.galnelio.osnova.view.listitem.SpaceListItem
import ru.elbevik.app.torravo.R

class RatingLoaderSource(private val ratingLD: LiveData<List<RatingPOJO>>,
                         private val ratingPositionLD: LiveData<Int>,
                         private val ratingItemListener: RatingItemListItem.Listener,
                         private val feedBannerFooterRatingListener: FeedBannerFooterListItem.Listener,
                         private val auth: Auth)
    : LoaderSource<EntryPojoMini, OsnovaListItem>() {
    /**
     * When the position LiveData holds no value, Int.MIN_VALUE is returned instead of null.
     */
    override fun getLastPosition(): Int = ratingPositionLD.value ?: Int.MIN_VALUE

    override suspend fun refresh(force: Boolean) {
        // nothing to refresh
    }

    override fun getLiveDataSources(): List<LiveData<*>> = listOf(ratingLD, ratingPositionLD)

    override suspend fun load(first: EntryPojoMini?, last: EntryPojoMini?): List<OsnovaListItem> {
        val items = mutableListOf<OsnovaListItem>()
        val ratings = ratingLD.value

        // With no ratings, or before the LiveData has a value, the result is an empty list with no
        // header and no footer.
        if (ratings.isNullOrEmpty()) return items

        // helper.add returns true only the first time a category id appears, so categories keeps
        // one id and name pair per id in first-seen order; for example, ids A, B, A give [A, B].
        val helper = mutableSetOf<String>()
        val categories = ratings
            .filter { helper.add(it.categoryId) }
            .map { it.categoryId to it.categoryName }
        categories.forEachIndexed { p, category ->
            items.add(FeedBannerHeaderListItem(FeedBannerHeaderListItem.Data(
                title = category.second, textColorRes = R.color.osnova_theme_skins_FeedBannerText,
                backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight)))
            // Each category rescans the whole list, so rows keep their original order within the
            // group; for ids A, B, A the A group holds the first and third ratings.
            items.addAll(ratings.filter { it.categoryId == category.first }.map {
                RatingItemListItem(RatingItemListItem.Data(isCurrent = false, rating = it,
                    backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight), ratingItemListener, auth)
            })
            // Spacing goes only between groups: with two categories, one space and one divider
            // follow the first group and none follow the last.
            if (p != categories.size - 1) {
                items.add(SpaceListItem(SpaceListItem.Data(colorRes = R.color.osnova_theme_skins_BackgroundHighlight)))
                items.add(DividerListItem(marginStartRes = R.dimen.app_margin, marginEndRes = R.dimen.app_margin,
                    backgroundColorRes = R.color.osnova_theme_skins_BackgroundHighlight,
                    dividerColorRes = R.color.osnova_theme_skins_RatingDivider))
            }
        }
        // The footer carries the fixed key "rating", and its listener is set after construction.
        items.add(FeedBannerFooterListItem(
            FeedBannerFooterListItem.Data("rating",
                R.string.timeline_widget_show_all,
                R.color.osnova_theme_skins_Icon,
                R.color.osnova_theme_skins_BackgroundHighlight,
                false)
        ).also { it.listener = feedBannerFooterRatingListener })
        return items
    }
}
