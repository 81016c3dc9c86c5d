/*
 * Runs the subsite collectors while the view lifecycle is at least state, cancelling them below it
 * and relaunching on return.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun collectOnViewLifecycle(
	fragment: Fragment,
	state: Lifecycle.State,
	subsite: SubsiteFragment
) {
	val lifecycle = fragment.viewLifecycleOwner.lifecycle
	lifecycle.repeatOnLifecycle(state) {
		launchSubsiteCollectors(subsite)
	}
}
