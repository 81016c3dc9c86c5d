package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

/**
 * Always returns the fragment captured at construction.
 */
class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
