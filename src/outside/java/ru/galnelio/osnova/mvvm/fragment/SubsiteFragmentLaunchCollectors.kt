/*
 * Starts thumb and enabled-state collection as two concurrent coroutines in the receiver scope.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchSubsiteCollectors(fragment: SubsiteFragment) {
	launch { fragment.collectThumbs() }
	launch { fragment.collectEnabled() }
}
