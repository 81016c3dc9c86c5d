package ru.galnelio.osnova.view.activity

import androidx.fragment.app.Fragment

/**
 * Every fragment nested below this one, at any depth.
 */
fun Fragment.collectChildFragments(): List<Fragment> =
    childFragmentManager.fragments.flatMap { listOf(it) + it.collectChildFragments() }
