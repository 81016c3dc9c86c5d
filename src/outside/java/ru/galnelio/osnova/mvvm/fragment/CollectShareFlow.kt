/*
 * Hands each item from the model's share flow to the share helper with the fragment's context.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collect
import ru.galnelio.osnova.util.helper.ShareHelper

internal suspend fun AbstractHomeChildFragment.collectShareFlow() {
    AbstractHomeChildFragment.modelOf(this).shareFlow().collect { ShareHelper.share(requireContext(), it) }
}
