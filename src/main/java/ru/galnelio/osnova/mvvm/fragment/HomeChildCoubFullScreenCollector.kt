/*
 * Reacts to each full-data value from the fragment's model by opening the full-screen activity for
 * that entry and coub.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.mvvm.model.HomeChildModel
import ru.galnelio.osnova.view.activity.CoubFullScreenActivity

class HomeChildCoubFullScreenCollector(
    private val fragment: HomeChildFragment
) : FlowCollector<HomeChildModel.FullData> {
	override suspend fun emit(value: HomeChildModel.FullData) {
		  // requireActivity throws if the fragment is no longer attached when a value arrives.
		  CoubFullScreenActivity.start(fragment.requireActivity(), 1,
  		  fragment.model.timelineSettings, value.entryId, value.coubId,
  		  value.tag);
  		  return Unit;
	}
}
