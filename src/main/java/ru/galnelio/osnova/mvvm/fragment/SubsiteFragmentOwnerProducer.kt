/*
 * Wraps a fragment as a function that always returns it.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

internal class SubsiteFragmentOwnerProducer(
	private val fragment: Fragment
) : () -> Fragment {
	override fun invoke() = fragment
}
