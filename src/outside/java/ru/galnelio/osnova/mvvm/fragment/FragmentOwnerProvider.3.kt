package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

/**
 * Returns the same fragment on every call, so it can serve as an owner producer.
 */
class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
