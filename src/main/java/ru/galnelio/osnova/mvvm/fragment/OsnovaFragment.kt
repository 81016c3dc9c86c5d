package ru.galnelio.osnova.mvvm.fragment

import androidx.annotation.LayoutRes
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * Base of the list screens that inflate their own layout and take the navigation, back handling
 * and injected auth from BaseFragment.
 */
abstract class OsnovaFragment(@LayoutRes layout: Int) : BaseFragment(layout)
