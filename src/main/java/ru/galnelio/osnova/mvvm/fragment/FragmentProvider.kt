/*
 * Wraps one fragment as a no-argument function that returns it every time.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
