/*
 * Feeds enabledState values to invokeBoolean; newer values cancel unfinished calls.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun SubsiteFragment.collectEnabled() {
	viewModel.enabledState.collectLatest { invokeBoolean(it) }
}
