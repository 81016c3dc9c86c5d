/*
 * Returns the fragment given at construction every time it is invoked.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

internal class AbstractHomeOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
