/*
 * Yields at most one views-promo list item, built from the booster LiveData's current value with
 * the given listener and the "feed" tag; that LiveData is the only source this class reports.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import androidx.lifecycle.LiveData

import kotlin.collections.listOf

import ru.galnelio.osnova.OsnovaConfiguration
import ru.galnelio.osnova.adapter.OsnovaListItem
import ru.galnelio.osnova.db.pojo.EntryPojoMini
import ru.galnelio.osnova.loader.LoaderSource
import ru.galnelio.osnova.sdk.model.Booster
import ru.galnelio.osnova.view.listitem.ViewsPromoListItem

class ViewsPromoLoaderSource(
	private val configuration: OsnovaConfiguration,
	private val stateFlowTimeline: StateFlowTimeline,
	private val boosterLD: LiveData<Booster?>,
	private val viewsPromoListener: ViewsPromoListItem.Listener
) : LoaderSource<EntryPojoMini, OsnovaListItem>() {

	override suspend fun prepare(refresh: Boolean) {}

	override fun liveDataSources(): List<LiveData<*>> = listOf(boosterLD)

	// Shown only when a booster is loaded and the timeline allows the promo
	override suspend fun buildItems(
		previous: EntryPojoMini?,
		current: EntryPojoMini?
	): List<OsnovaListItem> = listOfNotNull(
		boosterLD
			.value
			?.takeIf { getTimeline().boosterPromo().isEnabled() }
			?.let {
				// The previous and current entries are ignored, and a null here leaves
				// listOfNotNull with an empty list.
				ViewsPromoListItem(
					configuration,
					ViewsPromoListItem.Data.Companion.from(it),
					"feed"
				).apply { setListener(viewsPromoListener) }
			}
	)

	override fun spanSize(): Int = 2

	/**
	 * The timeline is not cached, so each build checks whatever currentTimeline() returns at that
	 * moment.
	 */
	private fun getTimeline() = stateFlowTimeline.currentTimeline()
}
