package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

/**
 * Class [FragmentProducer] returns the [Fragment] that was passed to its constructor when it's called
 */
class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
	/**
	 * Hands back the constructor's fragment with no lookup or new instance.
	 */
	override fun invoke(): Fragment {
		return fragment
	}
}
