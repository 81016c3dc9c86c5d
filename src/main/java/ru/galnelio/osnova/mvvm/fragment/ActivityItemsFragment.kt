package ru.galnelio.osnova.mvvm.fragment

import androidx.annotation.LayoutRes
import ru.galnelio.osnova.view.fragment.BaseFragment

/**
 * Base of the subsite's activity item tabs, such as its vacancies: a [BaseFragment] showing the
 * given layout.
 */
abstract class ActivityItemsFragment(@LayoutRes contentLayoutId: Int) : BaseFragment(contentLayoutId)
