/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package ru.galnelio.osnova.mvvm.fragment

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
): () -> Fragment {
    override fun invoke() = fragment
}
