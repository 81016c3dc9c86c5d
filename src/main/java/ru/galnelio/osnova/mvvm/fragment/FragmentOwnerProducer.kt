/*
 * A function object that always returns the fragment it was constructed with.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
