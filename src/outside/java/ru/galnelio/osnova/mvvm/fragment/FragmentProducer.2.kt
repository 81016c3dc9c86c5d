package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    /**
     * Returns the same fragment on every call; it never creates one.
     */
    override fun invoke() = fragment
}
