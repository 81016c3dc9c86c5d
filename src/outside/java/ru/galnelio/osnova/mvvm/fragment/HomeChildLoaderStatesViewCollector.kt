/*
 * Turns each LoaderStates emission into view updates for a home child fragment. It derives reload
 * and refresh flags from the prepend and source states and logs them with the feed name. It then
 * sets the swipe-refresh spinner and LCE view from source, and the footer adapter state from
 * append. Views and model are reached through AbstractHomeChildFragment's static accessors.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.galnelio.osnova.loader.LoaderState
import ru.galnelio.osnova.loader.LoaderStates
import ru.galnelio.osnova.view.LCEView
import timber.log.Timber

internal class HomeChildLoaderStatesViewCollector(
	private val fragment: AbstractHomeChildFragment
) : FlowCollector<LoaderStates> {
	override suspend fun emit(value: LoaderStates) {
		val prepend = value.prepend;
		val source = value.source;
		val append = value.append;
		// Reload: prepend or source loading with isReload set; refresh: the same loading with it
		// unset.
		val isReload = prepend is LoaderState.Loading && prepend.isReload ||
  		source is LoaderState.Loading && source.isReload;
  		val isRefresh = prepend is LoaderState.Loading && !prepend.isReload ||
	    source is LoaderState.Loading && !source.isReload;
		Timber.tag("HomeChildFragment").d("-1 isReload: $isReload, isRefresh: $isRefresh");
		Timber.tag("HomeChildFragment").d("0 " + AbstractHomeChildFragment.modelOf(fragment).feedParams.name + " " + prepend);
		Timber.tag("HomeChildFragment").d("1 " + AbstractHomeChildFragment.modelOf(fragment).feedParams.name + " " + source +" " + source.isReload);
		Timber.tag("HomeChildFragment").d("2 " + AbstractHomeChildFragment.modelOf(fragment).feedParams.name + " " + append);
		// Source alone chooses the LCE view; prepend only feeds the two flags.
		if (source is LoaderState.Failed) {
			// With source failed, the spinner stays on only if prepend is refreshing.
			AbstractHomeChildFragment.bindingOf(fragment).swipeRefreshLayout.setRefreshing(isRefresh);
			AbstractHomeChildFragment.bindingOf(fragment).lceView.setState(LCEView.State.Error)
		} else if (source is LoaderState.Loading) {
			// Example: prepend not loading and source loading with isReload false gives isRefresh
			// true and isReload false, so the spinner shows over the content.
			AbstractHomeChildFragment.bindingOf(fragment).swipeRefreshLayout.setRefreshing(isRefresh);
			AbstractHomeChildFragment.bindingOf(fragment).lceView.setState(
				if (isReload) LCEView.State.Loading
				else LCEView.State.Content
			)
		} else if (source is LoaderState.NotLoading) {
			// Source is idle here, so both flags come from prepend alone: a prepend reload still
			// shows the full loading view.
			AbstractHomeChildFragment.bindingOf(fragment).swipeRefreshLayout.setRefreshing(isRefresh);
			AbstractHomeChildFragment.bindingOf(fragment).lceView.setState(
				if (isReload) LCEView.State.Loading
				else LCEView.State.Content
			)
		}
		// The footer follows append alone; every state other than loading or failed maps to one
		// value.
		AbstractHomeChildFragment.footerAdapterOf(fragment).setState(when (append) {
			is LoaderState.Loading -> 2
			is LoaderState.Failed -> 1
			else -> 4
		})
		return Unit
	}
}
