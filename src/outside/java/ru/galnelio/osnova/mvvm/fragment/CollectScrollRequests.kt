/*
 * Scrolls the fragment's list to the top at offset zero whenever the model's scrollFlow emits.
 */
package ru.galnelio.osnova.mvvm.fragment

import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

internal suspend fun collectScrollRequests(fragment: AbstractHomeChildFragment) = fragment.modelOf().scrollFlow.collectLatest {
    Timber.tag("HomeChildFragment").d("5 ${fragment.modelOf().pageState.id} scrollToPosition 0")
    // With no layout manager, the request is dropped.
    fragment.layoutManagerOf()?.scrollToPositionWithOffset(0, 0)
}
